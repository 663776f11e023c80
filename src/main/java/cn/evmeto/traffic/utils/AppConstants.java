/*
 * Gathers the app's build switches, fixed identifiers and remote endpoint addresses as static
 * constants. A Companion object adds accessors that read the debug switch and read and write the
 * one mutable counter. Nearly every value is a compile-time constant, while the counter is a plain
 * static field that all callers share.
 */
package cn.evmeto.traffic.utils;

public final class AppConstants {
    /**
     * Both flags are false compile-time constants, so Java inlines them at each use and any branch
     * they guard is fixed at compile time; changing them needs a rebuild of the callers.
     */
    public static final boolean DEBUG = false;
    public static final boolean OPEN_EXPIRED_TEST = false;
    /**
     * This is the only non-final field here, and it is read and written through the Companion
     * accessors. There is a single copy for the whole class, shared by every caller.
     */
    public static int TEST_OPEN_DETAIL_COUNT = 0;
    public static final java.lang.String DEBUG_AUTHORIZED_CODE = "123456";
    public static final java.lang.String DEFAULT_APP_ID = "0000";
    public static final int DEFAULT_BANNER_INTERVAL = 3000;
    public static final java.lang.String CAROUSEL_LIST_URL = "https://app.service.example/api/carousel_list";
    public static final java.lang.String HOME_CONFIG_URL = "https://app.service.example/api/home_config";
    public static final java.lang.String NEWS_LIST_URL = "https://app.service.example/block/news_main";
    public static final java.lang.String APP_WEB_USER_AGENT_FLAG = "ZKRMT/1.0";
    public static final java.lang.String COMMON_URL = "https://app.service.example/api/common_api";
    /**
     * Same path as in COMMON_URL, without scheme, host or query; the other *_PATH constants pair
     * with their URL in the same way.
     */
    public static final java.lang.String COMMON_PATH = "/api/common_api";
    public static final java.lang.String USER_LOGIN_URL = "https://app.service.example/api/login";
    public static final java.lang.String USER_LOGIN_PATH = "/api/login";
    /**
     * The sign_arg query value is fixed text: a prefix, a bar, then a comma list of
     * underscore-prefixed names. Every URL here that carries sign_arg uses this identical value,
     * and the *_PATH constants leave it out.
     */
    public static final java.lang.String USER_LOGOUT_URL = "https://app.service.example/api/logout?sign_arg=bdapp|_udid,_uid,_version,_v,_systype,_brand";
    public static final java.lang.String REMIND_URL = "https://app.service.example/api/remind?sign_arg=bdapp|_udid,_uid,_version,_v,_systype,_brand";
    public static final java.lang.String UPLOAD_PRE_CONDITION_URL = "https://app.service.example/api/temporary_token?sign_arg=bdapp|_udid,_uid,_version,_v,_systype,_brand";
    /**
     * Path of UPLOAD_PRE_CONDITION_URL with its sign_arg query dropped.
     */
    public static final java.lang.String UPLOAD_PER_CONDITION_PATH = "/api/temporary_token";
    public static final java.lang.String SUBMIT_RECORD_URL = "https://app.service.example/api/submit_record?sign_arg=bdapp|_udid,_uid,_version,_v,_systype,_brand";
    public static final java.lang.String REPORT_RECORD_URL = "https://app.service.example/api/record_list?sign_arg=bdapp|_udid,_uid,_version,_v,_systype,_brand";
    public static final java.lang.String REPORT_RECORD_PATH = "/api/record_list";
    public static final java.lang.String SUBMIT_PUSH_CHANNEL_URL = "https://app.service.example/api/submit_channel";
    public static final java.lang.String BUSINESS_CONFIGS_URL = "https://app.service.example/api/project_list";
    public static final java.lang.String BUSINESS_CONFIGS_PATH = "/api/project_list";
    public static final java.lang.String PROJECT_EXAMPLE_LIST = "https://app.service.example/api/project_example_list";
    /**
     * These stat URLs already carry an event_id query, so any further parameter joins with &
     * rather than ?.
     */
    public static final java.lang.String NEWS_OPEN_STAT_URL = "https://app.service.example/api/event_stat?event_id=BdArticleShow";
    public static final java.lang.String APP_LAUNCHER_STAT_URL = "https://app.service.example/stat/stat_app?event_id=BdApplicationShow";
    public static final java.lang.String EVENT_STAT_URL = "https://app.service.example/api/event_stat";
    public static final java.lang.String APP_UPDATE_URL = "https://app.service.example/app/update/";
    /**
     * Page URLs put the route after #, as a fragment. Under the URL standard the fragment is not
     * sent in the request, so only the part before #, including full_arg, reaches the server.
     */
    public static final java.lang.String MESSAGE_CENTER_URL = "https://app.service.example/mobile/?full_arg=base,user#/news";
    public static final java.lang.String MESSAGE_LIST_URL = "https://app.service.example/api/message/list?sign_arg=bdapp|_udid,_uid,_version,_v,_systype,_brand";
    public static final java.lang.String FEEDBACK_URL = "https://app.service.example/mobile/?full_arg=base,user#/feedback";
    public static final java.lang.String CHECK_LOGIN_STAT_URL = "https://app.service.example/api/check_login_stat?sign_arg=bdapp|_udid,_uid,_version,_v,_systype,_brand";
    public static final java.lang.String CAR_NUMBER_URL = "https://app.service.example/api/car_number?sign_arg=bdapp|_udid,_uid,_version,_v,_systype,_brand";
    public static final java.lang.String CAR_NUMBER_PATH = "/api/car_number";
    public static final java.lang.String POSITIVE_ENERGY_CONFIGS_URL = "https://app.service.example/api/positive_energ_config?sign_arg=bdapp|_udid,_uid,_version,_v,_systype,_brand";
    public static final java.lang.String POSITIVE_ENERGY_CONFIGS_PATH = "/api/positive_energ_config";
    public static final java.lang.String SUBMIT_POSITIVE_ENERGY_URL = "https://app.service.example/api/submit_positive_energ?sign_arg=bdapp|_udid,_uid,_version,_v,_systype,_brand";
    public static final java.lang.String PRIVACY_POLICY_URL = "https://app.service.example/mobile/?#/protocol";
    public static final java.lang.String USER_AGREEMENT_URL = "https://app.service.example/mobile/?#/protocol2";
    public static final java.lang.String EDIT_USER_INFO_URL = "https://app.service.example/api/edit_user_info?sign_arg=bdapp|_udid,_uid,_version,_v,_systype,_brand";
    public static final java.lang.String REFRESH_USER_INFO_URL = "https://app.service.example/api/refresh_special_info?sign_arg=bdapp|_udid,_uid,_version,_v,_systype,_brand";
    public static final java.lang.String GET_AUTHORIZED_URL = "https://app.service.example/api/verification_code";
    public static final java.lang.String GET_AUTHORIZED_PATH = "/api/verification_code";
    public static final java.lang.String SUBMIT_FEEDBACK_URL = "https://app.service.example/api/submit_feedback?sign_arg=bdapp|_udid,_uid,_version,_v,_systype,_brand";
    public static final java.lang.String INTEGRATION_ACTIVITY_URL = "https://app.service.example/mobile/?full_arg=base,user#/redeem";
    public static final java.lang.String INTEGRATION_DETAILS_URL = "https://app.service.example/mobile/?full_arg=base,user#/integral";
    /**
     * Single shared Companion instance, created when the class loads; callers reach the accessors
     * through it.
     */
    public static final cn.evmeto.traffic.utils.AppConstants.Companion Companion = new cn.evmeto.traffic.utils.AppConstants.Companion();

    public AppConstants() {
        super();
    }

    public static final class Companion {

        /**
         * Returns the inlined false constant, so the result cannot change at run time.
         */
        public final boolean getDEBUG() {
            return AppConstants.DEBUG;
        }

        public final int getTEST_OPEN_DETAIL_COUNT() {
            return AppConstants.TEST_OPEN_DETAIL_COUNT;
        }

        /**
         * Any int is stored as given, including negatives, and nothing bounds or checks it.
         */
        public final void setTEST_OPEN_DETAIL_COUNT(int count) {
            AppConstants.TEST_OPEN_DETAIL_COUNT = count;
        }

        public Companion() {
            super();
        }
    }
}
