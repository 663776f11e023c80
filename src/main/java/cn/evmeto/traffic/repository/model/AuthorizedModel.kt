package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The logged-in user, as login and the user-info edit answer it.
 */
@Parcelize
data class AuthorizedModel(
    val icon: String?,
    val mobile: String?,
    val nickname: String?,
    val status: String?,
    val _uid: String?,
    @SerializedName("u_token") val uToken: String?,
    val integration: String?,
    /** "1" 男, "2" 女 */
    val sex: String?,
    val birthday: String?,
    @SerializedName("user_auth_code") val userAuthCode: String?,
    @SerializedName("is_verified") val isVerified: Boolean,
    @SerializedName("tips_for_verification_dialog") val tipsForVerificationDialog: String?,
    @SerializedName("open_info") val openInfo: OpenInfoModel?
) : Parcelable
