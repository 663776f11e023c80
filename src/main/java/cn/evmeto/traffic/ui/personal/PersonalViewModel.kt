/*
 * Builds the personal page as a list of Bundles, each tagged with the receiver id and an item type
 * key, and delivers it through LiveData that runs on the IO dispatcher. The first-page call
 * fetches report records and appends a Foot bundle when the server returns a non-blank nextUrl. It
 * then puts a header bundle first, whose points and visibility flags come from a fresh user-info
 * request or, when that yields nothing, from values cached in UserInfoStore prefs. The next-page
 * call repeats the record fetch for a given nextUrl without a header. A separate LiveData reports
 * the new-message flag, and ReportStat maps status strings to display resources.
 */
package cn.evmeto.traffic.ui.personal

import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import cn.evmeto.traffic.repository.AppRepository
import cn.evmeto.traffic.repository.model.ReportRecordDataModel
import cn.evmeto.traffic.user.UserInfoStore
import cn.evmeto.traffic.utils.AppUtils
import cn.bdjjzd.traffic.R
import kotlinx.coroutines.Dispatchers

class PersonalViewModel : ViewModel() {

    /**
     * Wraps each record in its own Bundle with the receiver id and the ReportRecordItem type. It
     * returns null when the model's list is null and an empty list when that list is empty. mapTo
     * fills a new ArrayList, so callers can append a Foot bundle to the result.
     */
    private fun convertReportRecords(
        recordDataModel: ReportRecordDataModel,
        receiverId: String
    ): ArrayList<Bundle>? {
        return recordDataModel.list?.mapTo(ArrayList<Bundle>()) {
            Bundle().apply {
                putString("s_event_receiver_id_key", receiverId)
                putInt("i_item_type_key", PersonalItemType.ReportRecordItem.itemType)
                putParcelable("p_report_record_obj_key", it)
            }
        }
    }

    private suspend fun getPersonalHeaderData(isEmpty: Boolean, receiverId: String): Bundle {
        val resultBundle = Bundle()
        val userInfoStore = UserInfoStore()
        // A failed refresh is caught and turned into null, so every value below falls back to its
        // cached prefs entry.
        val result = try {
            AppRepository.mainService.refreshUserInfo()
        } catch (e: Throwable) {
            null
        }?.data
        resultBundle.putString("s_event_receiver_id_key", receiverId)
        resultBundle.putInt(
            "i_item_type_key",
            PersonalItemType.Header.itemType
        )
        resultBundle.putString(
            "s_user_name_key",
            userInfoStore.userName()
        )
        resultBundle.putString(
            "s_user_icon_key",
            userInfoStore.userIcon()
        )
        // When the server sends a value, it is cached in prefs with an asynchronous apply and then
        // used, because apply returns the same value. Otherwise the last cached value is read. For
        // example, a null integration falls back to whatever integration_key held, or to null if
        // it was never stored.
        val newUserPoints = result?.integration?.apply {
            userInfoStore.prefs().edit().putString("integration_key", this).apply()
        } ?: userInfoStore.prefs().getString("integration_key", null)
        resultBundle.putString("s_user_points_key", newUserPoints)
        resultBundle.putBoolean("b_record_empty_key", isEmpty)
        val newActivityBtnVisible = result?.isActivityBtnVisible?.apply {
            userInfoStore.prefs().edit().putBoolean("b_personal_activity_btn_visible_key", this).apply()
        } ?: userInfoStore.prefs().getBoolean("b_personal_activity_btn_visible_key", true)
        resultBundle.putBoolean(
            "b_activity_btn_visible_key",
            newActivityBtnVisible
        )
        val newUserPointUiVisible = result?.isRewardScoreVisible?.apply {
            userInfoStore.prefs().edit().putBoolean("b_personal_score_visible_key", this).apply()
        } ?: userInfoStore.prefs().getBoolean("b_personal_score_visible_key", true)
        resultBundle.putBoolean(
            "b_score_ui_visible_key",
            newUserPointUiVisible
        )
        val newNameAuthenticated = result?.isVerified?.apply {
            userInfoStore.prefs().edit().putBoolean("verified_key", this).apply()
        } ?: userInfoStore.prefs().getBoolean("verified_key", false)
        resultBundle.putBoolean("b_is_name_authorized", newNameAuthenticated)
        return resultBundle
    }

    /**
     * Record fetch errors are caught, leaving records null. The header is still emitted, with the
     * empty flag set to true, so the page always gets at least one item.
     */
    fun getPersonalListData(receiverId: String) = liveData(
        Dispatchers.IO
    ) {
        val resultList = arrayListOf<Bundle>()
        val records = try {
            AppRepository.mainService.getReportRecordData().data?.let { data ->
                convertReportRecords(data, receiverId).also {
                    AppUtils.log(
                        msg = "getPersonalListData size: ${resultList.size}"
                                + " - nextUrl: ${data.nextUrl}"
                    )
                    // The Foot bundle carries the next URL that the list later passes to
                    // getPersonalNextListData. If the converted list is null, nothing is added.
                    if (!data.nextUrl.isNullOrBlank()) {
                        // 最后一条
                        it?.add(
                            Bundle().apply {
                                putString("s_event_receiver_id_key", receiverId)
                                putInt("i_item_type_key", PersonalItemType.Foot.itemType)
                                putBoolean("b_has_next_key", true)
                                putString("s_next_url_key", data.nextUrl)
                            }
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            null
        }
        // Because the Foot bundle is counted, a page with no records but with a nextUrl is not
        // reported as empty.
        val headerBundle = getPersonalHeaderData(
            records.isNullOrEmpty(),
            receiverId
        )
        // The header goes in at index 0. A page of 3 records with a nextUrl yields 4 bundles, so 5
        // items are emitted.
        resultList.add(0, headerBundle)
        records?.apply {
            resultList.addAll(this)
        }
        this.emit(resultList)
    }

    /**
     * Pages after the first carry no header, and a failed fetch emits an empty list.
     */
    fun getPersonalNextListData(receiverId: String, nextUrl: String) = liveData(
        Dispatchers.IO
    ) {
        val resultList = arrayListOf<Bundle>()
        val records = try {
            AppRepository.mainService.getReportRecordData(nextUrl).data?.let { data ->
                convertReportRecords(data, receiverId).also {
                    if (!data.nextUrl.isNullOrBlank()) {
                        // 最后一条
                        it?.add(
                            Bundle().apply {
                                putString("s_event_receiver_id_key", receiverId)
                                putInt("i_item_type_key", PersonalItemType.Foot.itemType)
                                putBoolean("b_has_next_key", true)
                                putString("s_next_url_key", data.nextUrl)
                            }
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            null
        }
        records?.apply {
            resultList.addAll(this)
        }
        this.emit(resultList)
    }

    /**
     * 新消息提醒标记
     */
    fun getRemindData(): LiveData<Boolean> = liveData(Dispatchers.IO) {
        emit(obtainNewMsgRemind())
    }

    /**
     * Starts at false. It becomes true only when onSuccess runs its block and the data reports
     * isMsgRemind, so an exception leaves false.
     */
    private suspend fun obtainNewMsgRemind(): Boolean {
        var obtainResult = false
        try {
            AppRepository.mainService.getRemindData().onSuccess {
                data?.let { obtainResult = it.isMsgRemind }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return obtainResult
    }


    /**
     * Maps a report status string to its tip text, text color and flag drawable. AuditNo2 ("4")
     * shares AuditNo's resources.
     */
    enum class ReportStat(
            val stat: String,
            @StringRes val tipRes: Int,
            @ColorRes val textColorRes: Int,
            @DrawableRes val flagDrawableRes: Int
    ) {

        Auditing(
                "1",
                R.string.auditing,
                R.color.auditing_color,
                R.drawable.ic_auditing_circle_point
        ),
        AuditOk(
                "2",
                R.string.audit_ok,
                R.color.audit_ok_color,
                R.drawable.ic_success_audit
        ),
        AuditNo(
                "3",
                R.string.audit_no,
                R.color.audit_no_color,
                R.drawable.ic_audit_no_circle_point
        ),

        AuditNo2(
                "4",
                R.string.audit_no,
                R.color.audit_no_color,
                R.drawable.ic_audit_no_circle_point
        )
        ;

        companion object {

            private val DEFAULT_STAT = Auditing

            /**
             * Scans the constants in declaration order. A null, empty or unknown stat returns
             * Auditing: "2" gives AuditOk, while "5" gives Auditing.
             */
            fun valueOfStat(stat: String?): ReportStat {
                values().forEach {
                    if (!stat.isNullOrEmpty() && stat == it.stat) {
                        return it
                    }
                }
                return DEFAULT_STAT
            }
        }
    }
}
