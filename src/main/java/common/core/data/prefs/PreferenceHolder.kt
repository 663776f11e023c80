package common.core.data.prefs

import android.content.Context
import android.content.SharedPreferences
import cn.evmeto.traffic.EvmeToApplication
import cn.evmeto.traffic.utils.ISharedPreferenceHolder

/**
 * The app's own settings file (e.g. when the home content was last refreshed).
 */
class PreferenceHolder : ISharedPreferenceHolder {
    /**
     * The file is opened once per holder, private to this app. Renaming the file leaves the stored
     * settings behind.
     */
    val reference: SharedPreferences =
        EvmeToApplication.getInstance().getSharedPreferences("app_preference_sp_name", Context.MODE_PRIVATE)

    fun sharedPreferences(): SharedPreferences = reference
}
