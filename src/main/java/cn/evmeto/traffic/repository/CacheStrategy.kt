package cn.evmeto.traffic.repository

import okhttp3.Headers

/**
 * The app's cache-strategy headers. A request carries them; CacheStrategyInterceptor reads and
 * strips them and carries the strategy out over OkHttp's cache:
 * - [PRIOR_CACHE]: a cached answer younger than [maxAge] seconds (any age for -1), else the network;
 * - [ONLY_NET]: the network only;
 * - [PRIOR_NET]: the network, and when it can't be reached a cached answer younger than
 *   [maxStale] seconds (any age for -1).
 * The network's answer is stored unless [noStore]. [keyRule] names how answers are keyed:
 * [FULL_PARAMS_RULE], by the whole URL with all its parameters (OkHttp's own key).
 * [cacheKey] and [cacheTag] are not carried: no request sets them.
 */
class CacheStrategy(
    private val strategy: String,
    private val maxStale: Int,
    private val noStore: Boolean,
    private val maxAge: Int,
    private val keyRule: String,
    private val cacheKey: String?,
    private val cacheTag: String?
) {
    /**
     * Every field is sent as text and parsed back, so an age that isn't numeric reads as -1.
     * cacheKey and cacheTag are not sent.
     */
    fun toHeaders(): Headers = Headers.Builder()
        .add(STRATEGY_HEADER, strategy)
        .add(MAX_STALE_HEADER, maxStale.toString())
        .add(NO_STORE_HEADER, noStore.toString())
        .add(MAX_AGE_HEADER, maxAge.toString())
        .add(KEY_RULE_HEADER, keyRule)
        .build()

    companion object {
        // These names must match what CacheStrategyInterceptor reads and strips; any header it
        // doesn't strip would reach the server.
        const val STRATEGY_HEADER = "Custom-Cache-Strategy"
        const val MAX_STALE_HEADER = "Custom-Cache-Max-Stale"
        const val NO_STORE_HEADER = "Custom-Cache-No-Store"
        const val MAX_AGE_HEADER = "Custom-Cache-Max-Age"
        const val KEY_RULE_HEADER = "Custom-Cache-Key-Rule"

        // Any strategy other than PRIOR_CACHE or PRIOR_NET, ONLY_NET included, goes straight to
        // the network.
        const val PRIOR_CACHE = "custom-prior-cache"
        const val ONLY_NET = "custom-only-net"
        const val PRIOR_NET = "custom-prior-net"
        const val FULL_PARAMS_RULE = "custom-cache-full-params-naming-rule"
    }
}
