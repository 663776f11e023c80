/*
 * Supplies the common request parameters. Device values sit in a static map filled by init, or
 * lazily on the first baseParams call. User values are rebuilt on each userParams call, so a login
 * or logout shows up on the next request. Both return new maps, so callers never change the cache.
 */
package cn.evmeto.traffic.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.core.content.pm.PackageInfoCompat
import cn.evmeto.traffic.EvmeToApplication
import cn.evmeto.traffic.ui.authorized.AuthorizedHelper

/**
 * The common request parameters: the device's (`_udid, _version, _v, _systype, _brand`), read by
 * [init], and the user's (`_uid`, `u_token`), read from the user store on each use.
 */
class BaseParamsManager {
    companion object {
        const val USER_TOKEN_PARAM = "u_token"

        /**
         * Insertion-ordered, so the parameters always come out in the same order.
         */
        private val mBaseParams = LinkedHashMap<String, String>()

        @Synchronized
        fun init(context: Context) {
            val app = context.applicationContext
            val packageInfo = app.packageManager.getPackageInfo(app.packageName, 0)
            // A missing value becomes an empty string, so every key is always present.
            mBaseParams["_udid"] = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
            mBaseParams["_version"] = packageInfo.versionName ?: ""
            mBaseParams["_v"] = PackageInfoCompat.getLongVersionCode(packageInfo).toString()
            mBaseParams["_systype"] = "android"
            mBaseParams["_brand"] = Build.BRAND
        }

        @Synchronized
        fun baseParams(): Map<String, String> {
            // If init was never called, the first read fills the map from the application context.
            if (mBaseParams.isEmpty()) {
                init(EvmeToApplication.appContext())
            }
            // A copy is returned, so edits by the caller never reach the cache.
            return LinkedHashMap(mBaseParams)
        }

        fun userParams(): Map<String, String> {
            val result = LinkedHashMap<String, String>()
            // Only what the lambda has put into the map by the time it returns is included;
            // without it the map is empty.
            AuthorizedHelper.hasLogin { uid, token ->
                result["_uid"] = uid
                result[USER_TOKEN_PARAM] = token
            }
            return result
        }
    }
}
