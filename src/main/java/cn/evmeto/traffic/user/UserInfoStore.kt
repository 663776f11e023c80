/*
 * Reads the logged-in user's nickname and icon URL from a private preference file. Every getter
 * reads the file at call time, so it reflects the latest write. The function accessors return the
 * same preferences and values as the properties, and clear wipes the whole file.
 */
package cn.evmeto.traffic.user

import android.content.Context
import android.content.SharedPreferences
import cn.evmeto.traffic.EvmeToApplication
import cn.evmeto.traffic.utils.ISharedPreferenceHolder

/**
 * The logged-in user, as AuthorizedHelper.saveUserInfo stores it.
 */
class UserInfoStore : ISharedPreferenceHolder {
    /**
     * Opened once at construction through the application instance.
     */
    val preferences: SharedPreferences =
        EvmeToApplication.getInstance().getSharedPreferences("user_info_sp_name", Context.MODE_PRIVATE)

    val nickname: String?
        get() = preferences.getString("nickname_key", null)

    val iconUrl: String?
        get() = preferences.getString("icon_key", null)

    fun preferences(): SharedPreferences = preferences

    fun prefs(): SharedPreferences = preferences

    fun userName(): String? = nickname

    fun userIcon(): String? = iconUrl

    fun clear() {
        // Empties the in-memory copy at once, so the getters return null immediately while the
        // disk write finishes later.
        preferences.edit().clear().apply()
    }
}
