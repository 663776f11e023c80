package cn.evmeto.traffic.repository

import cn.evmeto.traffic.EvmeToApplication
import cn.evmeto.traffic.repository.model.OpenInfoJsonAdapter
import cn.evmeto.traffic.repository.model.OpenInfoModel
import com.google.gson.GsonBuilder
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File

/**
 * Builds the app's MainService. Each request goes to the host AppHostPreference holds, gets the
 * common parameters its URL asks for, and is answered as its cache-strategy headers say.
 */
object AppRepository {
    /**
     * The cache holds 50 × 1024 × 1024 = 52,428,800 bytes. It is built on first access to
     * AppRepository, so the application must already exist.
     */
    @JvmField
    val httpCache = Cache(File(EvmeToApplication.appContext().cacheDir, "http_cache"), 50L * 1024 * 1024)

    /**
     * Order matters: the host is set first, then the params are added, and the cache strategy runs
     * last, just before OkHttp's own cache.
     */
    @JvmField
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .cache(httpCache)
        .addInterceptor(AppHostInterceptor())
        .addInterceptor(BaseParamsInterceptor())
        .addInterceptor(CacheStrategyInterceptor())
        .build()

    @JvmField
    val mainService: MainService = Retrofit.Builder()
        // only a placeholder: AppHostInterceptor sets each request's scheme, host and port
        .baseUrl("http://traffic-app.example/")
        .client(okHttpClient)
        .addConverterFactory(
            GsonConverterFactory.create(
                GsonBuilder().registerTypeAdapter(OpenInfoModel::class.java, OpenInfoJsonAdapter()).create()
            )
        )
        .build()
        .create(MainService::class.java)

    @JvmStatic
    fun getMainService(): MainService = mainService
}
