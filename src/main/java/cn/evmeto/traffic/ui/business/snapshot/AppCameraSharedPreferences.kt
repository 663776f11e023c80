package cn.evmeto.traffic.ui.business.snapshot

import android.content.Context
import android.content.SharedPreferences
import cn.evmeto.traffic.EvmeToApplication
import cn.evmeto.traffic.utils.ISharedPreferenceHolder

/**
 * What the in-app camera learned about this device, kept across launches.
 */
class AppCameraSharedPreferences : ISharedPreferenceHolder {
    /**
     * MODE_PRIVATE keeps the file to this app. The setter uses apply: written in the background,
     * but reads in this process see the new value at once.
     */
    private val preferences: SharedPreferences =
        EvmeToApplication.getInstance().getSharedPreferences("app_camera_sp_name", Context.MODE_PRIVATE)

    /**
     * Whether preview, photo and video can be bound together; true until a combined bind fails.
     */
    var supportCombinationFlag: Boolean
        get() = preferences.getBoolean("support_combination_flag_key", true)
        set(value) = preferences.edit().putBoolean("support_combination_flag_key", value).apply()
}
