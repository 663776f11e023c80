package cn.evmeto.traffic.repository

import cn.evmeto.traffic.utils.BaseParamsManager
import okhttp3.CacheControl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Sends every request to the scheme, host and port AppHostPreference holds.
 */
class AppHostInterceptor : Interceptor {
    /**
     * A new preference object is built per request, so a host change applies from the very next
     * call.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val preference = AppHostPreference()
        // If the scheme and host don't parse, the request goes out unchanged.
        val base = "${preference.getAppScheme()}://${preference.getAppHost()}/".toHttpUrlOrNull()
            ?: return chain.proceed(chain.request())
        val url = chain.request().url.newBuilder()
            .scheme(base.scheme).host(base.host).port(base.port).build()
        return chain.proceed(chain.request().newBuilder().url(url).build())
    }
}

/**
 * Adds to a URL carrying `sign_arg=bdapp|<names>` the common parameters it names, and the user's
 * token `u_token` when logged in.
 */
class BaseParamsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val signArg = request.url.queryParameter("sign_arg")
        // Requests without the bdapp| marker pass through untouched.
        if (signArg == null || !signArg.startsWith("bdapp|")) {
            return chain.proceed(request)
        }
        // The user params come second, so a name present in both maps takes the user's value.
        val params = BaseParamsManager.baseParams() + BaseParamsManager.userParams()
        val url = request.url.newBuilder().apply {
            // sent encoded: a bare '|' is no valid URI character
            setQueryParameter("sign_arg", signArg)
            // For example, bdapp|a,b adds a and b. Names that are not in params are skipped, and
            // names aren't trimmed, so "a, b" looks up " b".
            signArg.substringAfter('|').split(',').forEach { name ->
                params[name]?.let { setQueryParameter(name, it) }
            }
            // The token is added whenever it is present, whether or not sign_arg names it.
            params[BaseParamsManager.USER_TOKEN_PARAM]?.let {
                setQueryParameter(BaseParamsManager.USER_TOKEN_PARAM, it)
            }
        }.build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}

/**
 * Carries out the cache strategy of the headers CacheStrategy builds (see there) over OkHttp's cache,
 * and strips those headers from the request.
 */
class CacheStrategyInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A request without the strategy header keeps OkHttp's default caching.
        val strategy = request.header(CacheStrategy.STRATEGY_HEADER) ?: return chain.proceed(request)
        // A missing or non-numeric value counts as false or -1 (any age).
        val noStore = request.header(CacheStrategy.NO_STORE_HEADER).toBoolean()
        val maxAge = request.header(CacheStrategy.MAX_AGE_HEADER)?.toIntOrNull() ?: -1
        val maxStale = request.header(CacheStrategy.MAX_STALE_HEADER)?.toIntOrNull() ?: -1
        // The custom headers are stripped so that they never reach the server.
        val bare = request.newBuilder()
            .removeHeader(CacheStrategy.STRATEGY_HEADER)
            .removeHeader(CacheStrategy.MAX_STALE_HEADER)
            .removeHeader(CacheStrategy.NO_STORE_HEADER)
            .removeHeader(CacheStrategy.MAX_AGE_HEADER)
            .removeHeader(CacheStrategy.KEY_RULE_HEADER)
            .build()
        // noCache makes OkHttp revalidate with the server, and noStore, when set, keeps the answer
        // out of the cache.
        val fromNet = bare.withCacheControl(CacheControl.Builder().noCache().apply {
            if (noStore) noStore()
        }.build())

        return when (strategy) {
            // A cache miss or an entry that is too old falls through to the network.
            CacheStrategy.PRIOR_CACHE -> chain.proceedFromCache(bare, maxAge) ?: chain.proceed(fromNet)
            CacheStrategy.PRIOR_NET -> try {
                chain.proceed(fromNet)
            } catch (e: IOException) {
                // Only an IOException falls back to the cache; HTTP error answers are returned as
                // they are. With no cached answer, the original error is rethrown.
                chain.proceedFromCache(bare, maxStale) ?: throw e
            }
            else -> chain.proceed(fromNet)
        }
    }

    private fun Request.withCacheControl(cacheControl: CacheControl) =
        newBuilder().cacheControl(cacheControl).build()

    /**
     * The cached answer younger than [maxAgeSeconds] (any age for -1), or null.
     */
    private fun Interceptor.Chain.proceedFromCache(request: Request, maxAgeSeconds: Int): Response? {
        // A value of -1 becomes Int.MAX_VALUE seconds, which accepts any staleness.
        val cacheControl = CacheControl.Builder()
            .onlyIfCached()
            .maxStale(if (maxAgeSeconds < 0) Int.MAX_VALUE else maxAgeSeconds, TimeUnit.SECONDS)
            .build()
        val response = proceed(request.withCacheControl(cacheControl))
        // OkHttp answers 504 to only-if-cached when it has no usable answer
        if (response.code == 504) {
            // The unused 504 is closed so that its body releases its resources.
            response.close()
            return null
        }
        return response
    }
}
