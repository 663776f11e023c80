package cn.evmeto.traffic.identity

import android.content.Context
import android.content.SharedPreferences
import cn.evmeto.traffic.EvmeToApplication
import cn.evmeto.traffic.utils.ISharedPreferenceHolder

/**
 * When each list last loaded from the API, to refresh it again only after an interval.
 */
class ApiRefreshIntervalPreferences : ISharedPreferenceHolder {
    /**
     * Lazy so the file is opened on first use; it needs the application instance to be set by
     * then.
     */
    val preferences: SharedPreferences by lazy {
        EvmeToApplication.getInstance().getSharedPreferences("api_refresh_interval_sp_name", Context.MODE_PRIVATE)
    }
}
