/*
 * Base for request inputs carrying a device id and an optional notification token. The device id
 * is read from the app's stored context data when the object is built, unless one is passed in.
 * mapObject converts the whole object through Jackson, dropping null properties.
 */
package fma.app.callables.input

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import app.falcon.App

@Keep
abstract class BaseInput(var notificationToken: String? = null, val deviceId: String = App.instance.dataRepository.appContextSpData.deviceId) {

    fun mapObject(): Map<String, Any> {
        return try {
            ObjectMapper().also { it.setSerializationInclusion(JsonInclude.Include.NON_NULL) }
                .convertValue(this, object : TypeReference<Map<String, Any>>() {

                })
        } catch (e: Exception) {
            // Any conversion failure falls back to this hand-built map, so subclasses override
            // manualMap to keep their own keys.
            manualMap()
        }
    }

    open fun manualMap() : MutableMap<String, Any> {
        return mutableMapOf<String,Any>("deviceId" to deviceId)
            .also {map: MutableMap<String,Any> ->
                if (notificationToken != null) map["notificationToken"] = notificationToken!!
        }
    }

}
