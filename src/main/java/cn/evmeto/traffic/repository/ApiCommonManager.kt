/*
 * Resolves every endpoint and web page URL the app uses. A single shared instance holds the latest
 * common config from the server. Each property reads that config on every access and falls back to
 * its AppConstants default when the config is absent or the field is null or blank. reset swaps in
 * a fresh instance, and update replaces the config as a whole.
 */
package cn.evmeto.traffic.repository

import cn.evmeto.traffic.repository.model.CommonApiModel
import cn.evmeto.traffic.utils.AppConstants

/**
 * The URL of each endpoint and web page: the one the server's common config (`/api/common_api`)
 * gives, else the AppConstants default.
 */
class ApiCommonManager {
    companion object {
        /**
         * A var, so that reset can swap it; callers that kept the old instance go on reading the
         * old config.
         */
        @JvmField
        var instance = ApiCommonManager()

        @JvmStatic
        fun getInstance(): ApiCommonManager = instance

        /**
         * Drops the server's config; the URLs are the defaults again until the next update.
         */
        fun reset() {
            // A new instance starts with no config, so every property gives its default; for
            // example, loginUrl gives AppConstants.USER_LOGIN_URL.
            instance = ApiCommonManager()
        }
    }

    /**
     * Volatile, so a config set on one thread is seen by getters on other threads; the getters
     * read it on every call and keep no URL of their own.
     */
    @Volatile
    private var mCommonApi: CommonApiModel? = null

    /**
     * Takes the URLs of the server's common config; a URL it leaves out keeps its default.
     */
    fun update(commonApi: CommonApiModel?) {
        // Replaces the whole config; passing null drops it, so every URL falls back to its
        // default.
        mCommonApi = commonApi
    }

    /**
     * Null, empty and whitespace-only values all count as absent; for example, a config loginUrl
     * of " " yields the default.
     */
    private fun String?.or(default: String): String = if (isNullOrBlank()) default else this

    /**
     * Every getter has the same shape: a null config and a null field both reach the default
     * through the safe call and or.
     */
    val remindUrl: String get() = mCommonApi?.remindUrl.or(AppConstants.REMIND_URL)
    val carouselListUrl: String get() = mCommonApi?.carouselListUrl.or(AppConstants.CAROUSEL_LIST_URL)
    val homeDynamicItemUrl: String get() = mCommonApi?.homeDynamicItemUrl.or(AppConstants.HOME_CONFIG_URL)
    val loginUrl: String get() = mCommonApi?.loginUrl.or(AppConstants.USER_LOGIN_URL)
    val editUserInfoUrl: String get() = mCommonApi?.editUserInfoUrl.or(AppConstants.EDIT_USER_INFO_URL)
    val refreshSpecialInfoUrl: String
        get() = mCommonApi?.refreshSpecialInfoUrl.or(AppConstants.REFRESH_USER_INFO_URL)
    val logoutUrl: String get() = mCommonApi?.logoutUrl.or(AppConstants.USER_LOGOUT_URL)
    val getCodeUrl: String get() = mCommonApi?.getCodeUrl.or(AppConstants.GET_AUTHORIZED_URL)
    val checkLoginStatUrl: String get() = mCommonApi?.checkLoginStatUrl.or(AppConstants.CHECK_LOGIN_STAT_URL)
    val submitPushChannelIdUrl: String
        get() = mCommonApi?.submitPushChannelIdUrl.or(AppConstants.SUBMIT_PUSH_CHANNEL_URL)
    val recordListUrl: String get() = mCommonApi?.recordListUrl.or(AppConstants.REPORT_RECORD_URL)
    val uploadPreConditionUrl: String
        get() = mCommonApi?.uploadPreConditionUrl.or(AppConstants.UPLOAD_PRE_CONDITION_URL)
    val carNumberUrl: String get() = mCommonApi?.carNumberUrl.or(AppConstants.CAR_NUMBER_URL)
    val submitRecordUrl: String get() = mCommonApi?.submitRecordUrl.or(AppConstants.SUBMIT_RECORD_URL)
    val submitPositiveEnergyUrl: String
        get() = mCommonApi?.submitPositiveEnergyUrl.or(AppConstants.SUBMIT_POSITIVE_ENERGY_URL)
    val positiveEnergyConfigsUrl: String
        get() = mCommonApi?.positiveEnergyConfigsUrl.or(AppConstants.POSITIVE_ENERGY_CONFIGS_URL)
    val businessConfigsUrl: String get() = mCommonApi?.businessConfigsUrl.or(AppConstants.BUSINESS_CONFIGS_URL)
    val projectExampleListUrl: String
        get() = mCommonApi?.projectExampleListUrl.or(AppConstants.PROJECT_EXAMPLE_LIST)
    val submitFeedbackUrl: String get() = mCommonApi?.submitFeedbackUrl.or(AppConstants.SUBMIT_FEEDBACK_URL)
    val informationUrl: String get() = mCommonApi?.informationUrl.or(AppConstants.NEWS_LIST_URL)
    val appUpdateUrl: String get() = mCommonApi?.appUpdateUrl.or(AppConstants.APP_UPDATE_URL)
    val eventStatUrl: String get() = mCommonApi?.eventStatUrl.or(AppConstants.EVENT_STAT_URL)
    val userAgreementWebUrl: String get() = mCommonApi?.userAgreementWebUrl.or(AppConstants.USER_AGREEMENT_URL)
    val privacyPolicyWebUrl: String get() = mCommonApi?.privacyPolicyWebUrl.or(AppConstants.PRIVACY_POLICY_URL)
    val messageCenterWebUrl: String get() = mCommonApi?.messageCenterWebUrl.or(AppConstants.MESSAGE_CENTER_URL)
    val integrationDetailsWebUrl: String
        get() = mCommonApi?.integrationDetailsWebUrl.or(AppConstants.INTEGRATION_DETAILS_URL)
    val integrationActivityWebUrl: String
        get() = mCommonApi?.integrationActivityWebUrl.or(AppConstants.INTEGRATION_ACTIVITY_URL)
}
