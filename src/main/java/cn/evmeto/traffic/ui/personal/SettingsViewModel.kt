/*
 * Backs a personal settings screen. It builds lists of Bundles that describe the rows of the
 * account and settings pages, tracks profile edits, and sends those edits to the server. Edits go
 * through changeUserInfo, which compares each value with mCurAllUserInfoMap (filled lazily from
 * UserInfoStore) and records the ones that differ in mChangedUserInfoMap. setEditUserInfo later
 * posts that pending map and clears it only after a successful response that carries data. The
 * liveData builders run the cache, logout and edit work on Dispatchers.IO.
 */
package cn.evmeto.traffic.ui.personal

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import cn.evmeto.traffic.EvmeToApplication
import cn.evmeto.traffic.download.UpdateAppHelper
import cn.evmeto.traffic.repository.ApiResponse
import cn.evmeto.traffic.repository.AppRepository
import cn.evmeto.traffic.repository.CacheManager
import cn.evmeto.traffic.ui.authorized.AuthorizedHelper
import cn.evmeto.traffic.utils.BaseParamsManager
import cn.evmeto.traffic.utils.getClientDateDescribe
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.utils.AppUtils
import cn.evmeto.traffic.user.UserInfoStore
import kotlinx.coroutines.Dispatchers

class SettingsViewModel : ViewModel() {

    companion object {
        // 性别：未选择、男、女
        const val SEX_UNSELECTED = "0"
        const val SEX_MAN = "1"
        const val SEX_WOMAN = "2"

        /**
         * The position of [sex] in settings_sex_array, or -1 when none is chosen.
         */
        fun sexArrayPosition(sex: String?): Int = when (sex) {
            // SEX_UNSELECTED, null and any unknown code all fall through to -1. For example, "2"
            // gives 1 and "0" gives -1.
            SEX_MAN -> 0
            SEX_WOMAN -> 1
            else -> -1
        }
    }

    /**
     * The sex picked in the dialog, one of [SEX_UNSELECTED], [SEX_MAN], [SEX_WOMAN].
     */
    var tempSex: String = SEX_UNSELECTED

    /**
     * The nickname and sex text shown in the account rows while an edit is not yet saved.
     */
    val nickNameLiveData = MutableLiveData<String>()
    val sexLiveData = MutableLiveData<String>()

    /**
     * This snapshot is read from storage only on first access. putNotEmptyValue then writes new
     * values into it, so after an edit it holds the latest entered values rather than the stored
     * ones. Its keys match those used by changeUserInfo, which lets the two maps be compared key
     * by key.
     */
    val mCurAllUserInfoMap: MutableMap<String, String?> by lazy {
        mutableMapOf<String, String?>().apply {
            UserInfoStore().run {
                put("nickname", nickname)
                put("icon", iconUrl)
                put("sex", preferences.getString("sex_key", null))
                put("birthday", preferences.getString("birthday_key", null))
                put("mobile", preferences.getString("mobile_key", null))
            }
        }
    }

    /**
     * Holds only the fields that differ from the snapshot, plus any icon set by setUserIconNetUrl.
     * setEditUserInfo sends it as the edit parameters.
     */
    private val mChangedUserInfoMap: MutableMap<String, String> by lazy { mutableMapOf<String, String>() }

    /**
     * A null or empty argument means "leave this field unchanged". The listener fires whenever the
     * pending map is non-empty after the call, and that includes unsaved changes from earlier
     * calls. A call that changes nothing new can therefore still invoke it.
     */
    fun changeUserInfo(
        nickname: String? = null,
        icon: String? = null,
        sex: String? = null,
        birthday: String? = null,
        mobile: String? = null,
        hasChangeListener: () -> Unit = {}
    ) {
        putNotEmptyValue("nickname", nickname)
        putNotEmptyValue("icon", icon)
        putNotEmptyValue("sex", sex)
        putNotEmptyValue("birthday", birthday)
        putNotEmptyValue("mobile", mobile)
        if (mChangedUserInfoMap.isNotEmpty()) {
            AppUtils.log(msg = "changeUserInfo in ---> ")
            hasChangeListener.invoke()
        }
    }

    private fun getString(resId: Int) = EvmeToApplication.getInstance().resources.getString(resId)

    // Records a value as changed only when it is non-empty and differs from the current one
    private fun putNotEmptyValue(key: String, value: String?) {
        // An empty string is treated like null, so this path can never set a field to empty.
        if (!value.isNullOrEmpty()) {
            // The snapshot is updated together with the pending map, so repeating the same value
            // is a no-op. Setting a field back to its stored value after changing it differs from
            // the snapshot, so that original value is recorded as pending again.
            if (mCurAllUserInfoMap[key] != value) {
                mCurAllUserInfoMap[key] = value
                mChangedUserInfoMap[key] = value
            }
        }
    }

    /**
     * Reads a fresh UserInfoStore on each call and returns six rows. The first five reuse their
     * title string resource as i_item_id_key. The last row is a Text-type tip with no item id.
     */
    fun buildAccountData(receiverId: String) = arrayListOf<Bundle>().apply {
        val userInfo = UserInfoStore()
        add(Bundle().apply {
            putString("s_event_receiver_id_key", receiverId)
            putInt("i_item_id_key", R.string.settings_avatar_text)
            putInt(
                "i_item_title_res_id_key",
                R.string.settings_avatar_text
            )
            putString("s_item_icon_url_key", userInfo.iconUrl)
            putInt("i_item_type_key", SettingsItemType.Common.itemType)
        })
        add(Bundle().apply {
            putString("s_event_receiver_id_key", receiverId)
            putInt("i_item_id_key", R.string.settings_nickname_text)
            putInt(
                "i_item_title_res_id_key",
                R.string.settings_nickname_text
            )
            putString("s_item_describe_key", userInfo.nickname)
            putInt("i_item_type_key", SettingsItemType.Common.itemType)
        })
        add(Bundle().apply {
            putString("s_event_receiver_id_key", receiverId)
            putInt("i_item_id_key", R.string.settings_sex_text)
            putInt("i_item_title_res_id_key", R.string.settings_sex_text)
            putString(
                "s_item_describe_key",
                getString(
                    userInfo.preferences.getString("sex_key", null)?.let {
                        when (it) {
                            SEX_MAN -> R.string.man
                            SEX_WOMAN -> R.string.woman
                            else -> R.string.settings_unselected
                        }
                    } ?: R.string.settings_unselected
                )
            )
            putInt("i_item_type_key", SettingsItemType.Common.itemType)
        })
        add(Bundle().apply {
            putString("s_event_receiver_id_key", receiverId)
            putInt("i_item_id_key", R.string.settings_birthday_text)
            putInt(
                "i_item_title_res_id_key",
                R.string.settings_birthday_text
            )
            // When no birthday is stored, the describe key is left out entirely instead of being
            // stored as null.
            userInfo.preferences.getString("birthday_key", null)?.let {
                putString(
                    "s_item_describe_key",
                    it.getClientDateDescribe()
                )
            }
            putInt("i_item_type_key", SettingsItemType.Common.itemType)
        })
        add(Bundle().apply {
            putString("s_event_receiver_id_key", receiverId)
            putInt("i_item_id_key", R.string.settings_phone_number_text)
            putInt(
                "i_item_title_res_id_key",
                R.string.settings_phone_number_text
            )
            // With no stored mobile, the key is present but its value is null.
            putString(
                "s_item_describe_key",
                userInfo.preferences.getString("mobile_key", null)
            )
            putInt("i_item_type_key", SettingsItemType.Common.itemType)
        })
        add(Bundle().apply {
            putString("s_event_receiver_id_key", receiverId)
            // This row has no i_item_id_key, so Bundle.getInt on that key returns its default of
            // 0.
            putInt(
                "i_item_title_res_id_key",
                R.string.settings_change_tip_text
            )
            putInt("i_item_type_key", SettingsItemType.Text.itemType)
        })
    }

    /**
     * Each call returns a new LiveData. Its block runs on IO once it is observed and emits the
     * full list a single time, so the cache size is computed off the main thread.
     */
    fun buildSettingsData(receiverId: String): LiveData<ArrayList<Bundle>> =
        liveData(Dispatchers.IO) {
            val dataList = arrayListOf<Bundle>()
            dataList.add(Bundle().apply {
                putString("s_event_receiver_id_key", receiverId)
                putInt("i_item_id_key", R.string.settings_account_text)
                putInt(
                    "i_item_title_res_id_key",
                    R.string.settings_account_text
                )
                putInt("i_item_type_key", SettingsItemType.Common.itemType)
            })
            dataList.add(Bundle().apply {
                putString("s_event_receiver_id_key", receiverId)
                putInt("i_item_id_key", R.string.settings_cache_text)
                putInt(
                    "i_item_title_res_id_key",
                    R.string.settings_cache_text
                )
                putString(
                    "s_item_describe_key",
                    CacheManager.calculateCacheForDescribe()
                )
                putInt("i_item_type_key", SettingsItemType.Common.itemType)
            })
            dataList.add(Bundle().apply {
                putString("s_event_receiver_id_key", receiverId)
                putInt("i_item_id_key", R.string.settings_version_text)
                putInt(
                    "i_item_title_res_id_key",
                    R.string.settings_version_text
                )
                // hasNewVersion is read when the list is built. A later change shows only after
                // the list is rebuilt.
                putBoolean("b_has_new_version_key", UpdateAppHelper.hasNewVersion)
                // The text is null if the base params carry no "_version" entry.
                putString("s_item_describe_key", BaseParamsManager.baseParams()["_version"])
                putInt("i_item_type_key", SettingsItemType.Common.itemType)
            })
            dataList.add(Bundle().apply {
                //TODO 完善反馈地址
                val sysDownloadFeedbackUrl = ""
                putString("s_event_receiver_id_key", receiverId)
                putInt("i_item_id_key", R.string.settings_feedback_text)
                putInt(
                    "i_item_title_res_id_key",
                    R.string.settings_feedback_text
                )
                putString("s_item_web_url_key", sysDownloadFeedbackUrl)
                putInt("i_item_type_key", SettingsItemType.Common.itemType)
            })
            dataList.add(Bundle().apply {
                putString("s_event_receiver_id_key", receiverId)
                putInt("i_item_id_key", R.string.settings_logout_text)
                putInt(
                    "i_item_title_res_id_key",
                    R.string.settings_logout_text
                )
                // The logout row uses the Btn type, unlike the Common rows above.
                putInt("i_item_type_key", SettingsItemType.Btn.itemType)
            })

            emit(dataList)
        }

    /**
     * Unit is emitted only after clearing returns, so an observer can refresh the cache row at
     * that point.
     */
    fun clearAllCache() = liveData(Dispatchers.IO) {
        CacheManager.clearAllCache()
        emit(Unit)
    }

    /**
     * Returns the pending icon, whether it came from changeUserInfo or setUserIconNetUrl. It is
     * null when no icon change is pending or after a successful save has cleared the map.
     */
    fun getUserIconFilePath() = mChangedUserInfoMap.getOrDefault("icon", null)

    fun logout() = liveData(Dispatchers.IO) {
        val data = Bundle()
        // A failed logout call is swallowed; the stored user is cleared and an empty Bundle is
        // emitted either way so observers always get a result.
        runCatching { AppRepository.mainService.logout() }
        UserInfoStore().clear()
        emit(data)
    }

    /**
     * Emits false when nothing is pending, when the request throws, or when the response is not a
     * success. No request is made for an empty pending map.
     */
    fun setEditUserInfo(): LiveData<Boolean> = liveData(Dispatchers.IO) {
        var isSuccess = false
        if (mChangedUserInfoMap.isNotEmpty()) {
            isSuccess = runCatching {
                ApiResponse.isSuccess(
                    AppRepository.mainService.setEditUserInfo(editParams = mChangedUserInfoMap).onSuccess {
                        // Saving the user and clearing pending edits happen only when the response
                        // carries data. Otherwise the edits stay pending, and a later call sends
                        // them again.
                        data?.apply {
                            AuthorizedHelper.saveUserInfo(this)
                            mChangedUserInfoMap.clear()
                        }
                    })
            }.getOrDefault(false)
        }
        emit(isSuccess)
    }

    /**
     * Bypasses putNotEmptyValue. The value is stored as pending even if it equals the snapshot,
     * and the snapshot's icon entry keeps its earlier value.
     */
    fun setUserIconNetUrl(netUrl: String) {
        mChangedUserInfoMap["icon"] = netUrl
    }

}
