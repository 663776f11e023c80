package cn.evmeto.traffic.repository.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The app's common config (`/api/common_api`): the URL of each endpoint and web page, under the
 * names ApiCommonManager reads.
 */
@Parcelize
data class CommonApiModel(
    @SerializedName("remind_url") val remindUrl: String?,
    @SerializedName("carousel_list_url") val carouselListUrl: String?,
    @SerializedName("home_dynamic_item_url") val homeDynamicItemUrl: String?,
    @SerializedName("login_url") val loginUrl: String?,
    @SerializedName("edit_user_info_url") val editUserInfoUrl: String?,
    @SerializedName("refresh_special_info_url") val refreshSpecialInfoUrl: String?,
    @SerializedName("logout_url") val logoutUrl: String?,
    @SerializedName("get_code_url") val getCodeUrl: String?,
    @SerializedName("check_login_stat_url") val checkLoginStatUrl: String?,
    @SerializedName("submit_push_channel_id_url") val submitPushChannelIdUrl: String?,
    @SerializedName("record_list_url") val recordListUrl: String?,
    @SerializedName("upload_pre_condition_url") val uploadPreConditionUrl: String?,
    @SerializedName("car_number_url") val carNumberUrl: String?,
    @SerializedName("submit_record_url") val submitRecordUrl: String?,
    @SerializedName("submit_positive_energy_url") val submitPositiveEnergyUrl: String?,
    @SerializedName("positive_energy_configs_url") val positiveEnergyConfigsUrl: String?,
    @SerializedName("business_configs_url") val businessConfigsUrl: String?,
    @SerializedName("project_example_list_url") val projectExampleListUrl: String?,
    @SerializedName("submit_feedback_url") val submitFeedbackUrl: String?,
    @SerializedName("information_url") val informationUrl: String?,
    @SerializedName("app_update_url") val appUpdateUrl: String?,
    @SerializedName("event_stat_url") val eventStatUrl: String?,
    @SerializedName("user_agreement_web_url") val userAgreementWebUrl: String?,
    @SerializedName("privacy_policy_web_url") val privacyPolicyWebUrl: String?,
    @SerializedName("message_center_web_url") val messageCenterWebUrl: String?,
    @SerializedName("integration_details_web_url") val integrationDetailsWebUrl: String?,
    @SerializedName("integration_activity_web_url") val integrationActivityWebUrl: String?
) : Parcelable
