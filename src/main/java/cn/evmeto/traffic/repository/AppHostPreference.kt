/*
 * Keeps one base URL in private shared preferences and splits it on "://" into a host and a scheme
 * for callers. The preference store opens lazily, so nothing touches storage until the first read
 * or write. getAppHost keeps what follows the separator, and getAppScheme keeps what precedes it.
 * Each falls back to a fixed default when the stored text cannot be split.
 */
package cn.evmeto.traffic.repository

import android.content.Context
import android.content.SharedPreferences

import cn.evmeto.traffic.EvmeToApplication
import cn.evmeto.traffic.utils.ISharedPreferenceHolder

import cn.evmeto.traffic.utils.AppUtils

class AppHostPreference: ISharedPreferenceHolder {
    companion object {
        private const val APP_BASE_URL_KEY = "app_base_url_key"
    }

    /**
     * Opened on first access, so EvmeToApplication.instance must already be set by the first get
     * or set call.
     */
    private val mSharedPreferences: SharedPreferences by lazy {
        return@lazy EvmeToApplication.instance.applicationContext.getSharedPreferences("app_host_info_sp_name", Context.MODE_PRIVATE)
    }

    private fun getPureAppHost(rawHost: String): String? {
        return try {
            // Without "://" there is no host to take, and the caller falls back to its default.
            val separatorIndex = rawHost.indexOf("://")
            if (separatorIndex < 0) return null
            val startIndex = separatorIndex + "://".length
            AppUtils.log(null, "getPureAppHost start index: $startIndex")
            var result = rawHost.substring(startIndex)
            if (result.endsWith("/")) {
                result = result.substring(0, result.length - 1)
            }
            AppUtils.log(null, "getPureAppHost result: $result")
            return result
        } catch (throwable: Throwable) {
            null
        }
    }

    private fun getScheme(rawHost: String): String? {
        return try {
            val endIndex = rawHost.indexOf("://")
            // Without "://" the end index is -1, so substring throws, the catch returns null and
            // getAppScheme answers "http".
            val result = rawHost.substring(0, endIndex)
            AppUtils.log(null, "getScheme : $result")
            result
        } catch (throwable: Throwable) {
            null
        }
    }

    fun getAppHost(): String {
        mSharedPreferences.getString(APP_BASE_URL_KEY, "http://traffic-app.example/")?.let {
            val pureHost = getPureAppHost(it)
            if (pureHost != null) {
                return pureHost
            }
        }

        // Reached only when the stored value has no "://" separator.
        return "traffic-app.example"
    }

    fun getAppScheme(): String {
        mSharedPreferences.getString(APP_BASE_URL_KEY, "http://traffic-app.example/")?.let {
            val scheme = getScheme(it)
            if (scheme != null) {
                return scheme
            }
        }
        return "http"
    }

    fun setBaseUrl(baseUrl: String) {
        // The value is stored as given, without checks, and apply() writes to disk asynchronously
        // while the next get call already sees the new value.
        mSharedPreferences.edit().putString(APP_BASE_URL_KEY, baseUrl).apply()
    }

}
