package app.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.net.api.ApiCallback
import app.net.api.ContextProvider
import app.net.api.FalconApi
import app.net.headers.HeaderInterceptor
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import falcon.api.net.CookieValueStore
import fma.app.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The API clients: one per account pk, each with its own cookie store, so every account sends its
 * own session. Account 0 is the anonymous client; its store starts empty. The base URL and the
 * login page URL are the settings api_base_url and login_page_url.
 */
object ApiClientManager {

    private class Client(val api: FalconApi, val cookies: CookieValueStore)

    private lateinit var contextProvider: ContextProvider<Context>
    private var reporter: ApiCallback? = null
    private val clients = HashMap<Long, Client>()
    private var baseUrlSetting: String? = null

    /**
     * The API's base URL, ending in '/'. Tests may point it at another server; clients built for
     * the former URL are dropped.
     */
    var baseUrl: String
        get() = baseUrlSetting ?: contextProvider.get().getString(R.string.api_base_url)
        set(value) {
            synchronized(this) {
                baseUrlSetting = value
                clients.clear()
            }
        }

    /**
     * The page where an account signs in; it sets the session cookies.
     */
    val loginPageUrl: String
        get() = contextProvider.get().getString(R.string.login_page_url)

    /**
     * The reporter hears of every request's result before its caller does.
     */
    @Synchronized
    fun initialize(contextProvider: ContextProvider<Context>, reporter: ApiCallback) {
        this.contextProvider = contextProvider
        this.reporter = reporter
        clients.clear()
    }

    fun forUser(pk: Long): UserFeedService = UserFeedService(pk, reporter)

    fun getService(pk: Long): FalconApi = client(pk).api

    fun getCookiePreferences(pk: Long): CookieValueStore = client(pk).cookies

    @Synchronized
    private fun client(pk: Long): Client = clients.getOrPut(pk) {
        val context = contextProvider.get()
        val cookies = CookieValueStore(
            context.getSharedPreferences("api_cookies_$pk", Context.MODE_PRIVATE)
        )
        val okHttpClient = OkHttpClient.Builder()
            .cookieJar(PersistentCookieJar(SetCookieCache(), cookies))
            .addInterceptor(HeaderInterceptor())
            .build()
        // Scalars first: the signed write bodies are Strings sent as they are. Answers are handed to the main
        // thread, as Retrofit does on a phone, also where it can't tell it runs on Android.
        val mainThread = Handler(Looper.getMainLooper())
        val api = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .callbackExecutor { mainThread.post(it) }
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FalconApi::class.java)
        Client(api, cookies)
    }
}
