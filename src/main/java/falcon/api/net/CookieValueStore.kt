package falcon.api.net

import android.content.SharedPreferences
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor

/**
 * A cookie persistor that provides a convenient method to extract the value of a specific cookie.
 * @param sharedPreferences SharedPreferences used for cookie persistence.
 */
class CookieValueStore(sharedPreferences: SharedPreferences) : SharedPrefsCookiePersistor(sharedPreferences) {
    /**
     * Retrieves the value of a cookie based on its name.
     * @param name The name of the cookie to retrieve the value from.
     * @return The value of the cookie if found, otherwise an empty string.
     */
    fun getCookieValue(name: String): String {
        // If several stored cookies share the name, the first one loaded wins. A missing cookie
        // yields an empty string, never null.
        return loadAll().firstOrNull { it.name == name }?.value
            ?: ""
    }
}
