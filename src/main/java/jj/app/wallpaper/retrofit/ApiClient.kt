package jj.app.wallpaper.retrofit

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A retrofit Client class which configures the base url (ApiUrl.BASE_URL, or the system property
 * wallpaper.baseUrl where it is set) and give retrofit instance for api endpoints of the application.
 */
internal object ApiClient {

    private var retrofit: Retrofit? = null

    /**
     * Builds a new client on each read; getClient reads it only when creating the Retrofit
     * instance.
     */
    private val httpClient: OkHttpClient
        get() {
            val builder = OkHttpClient().newBuilder()
            // 60 seconds each for connect, read and write.
            builder.connectTimeout(60, TimeUnit.SECONDS)
            builder.readTimeout(60, TimeUnit.SECONDS)
            builder.writeTimeout(60, TimeUnit.SECONDS)
            return builder.build()
        }

    /**
     * Simple Retrofit instance which is used to create implementation of Api interface classes.
     */
    fun getClient(): Retrofit {
        // Created once and reused, so every service shares one client and base URL.
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("wallpaper.baseUrl", ApiUrl.BASE_URL))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        return retrofit!!
    }
}
