package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The small answer of the remind, user-info refresh, login-state and submit endpoints.
 */
@Parcelize
data class SimpleDataModel(
    @SerializedName("is_msg_remind") val isMsgRemind: Boolean,
    @SerializedName("integration") val integration: String?,
    @SerializedName("is_activity_btn_visible") val isActivityBtnVisible: Boolean?,
    @SerializedName("is_reward_score_visible") val isRewardScoreVisible: Boolean?,
    @SerializedName("is_verified") val isVerified: Boolean?,
    @SerializedName("is_expired_authorized") val expiredAuthorized: Boolean?
) : Parcelable {
    /**
     * 登录状态已过期（检测登录状态时由服务端标记）
     */
    fun isExpiredAuthorized(): Boolean = expiredAuthorized == true
}
