/*
 * Declares the app's Retrofit HTTP endpoints for the home screen, login and user info, push
 * channel, reports, feedback, news, update checks and event statistics. The companion builds a few
 * fixed header sets with CacheStrategy.toHeaders(), and most methods pick one of them as the
 * default for their @HeaderMap parameter. Most endpoints have no fixed path; their @Url default is
 * read from ApiCommonManager.getInstance(). Kotlin evaluates these defaults on each call, so a URL
 * changed in that manager applies to the next request. Suspend methods return ApiResponse
 * directly, while submitChannel and getUploadPreConditionDataCall return a Call that the caller
 * must execute or enqueue.
 */
package cn.evmeto.traffic.repository

import cn.evmeto.traffic.download.UpdateAppDataModel
import cn.evmeto.traffic.repository.model.AuthorizedModel
import cn.evmeto.traffic.repository.model.BusinessConfigsDataModel
import cn.evmeto.traffic.repository.model.BusinessDetailConfigsModel
import cn.evmeto.traffic.repository.model.BusinessSingleDConfigsModel
import cn.evmeto.traffic.repository.model.CarNumberModel
import cn.evmeto.traffic.repository.model.CarouselModel
import cn.evmeto.traffic.repository.model.CommonApiModel
import cn.evmeto.traffic.repository.model.HomeItemDataModel
import cn.evmeto.traffic.repository.model.NewsListDataModel
import cn.evmeto.traffic.repository.model.ReportIntroModel
import cn.evmeto.traffic.repository.model.ReportRecordDataModel
import cn.evmeto.traffic.repository.model.SimpleDataModel
import cn.evmeto.traffic.repository.model.UploadPreConditionModel

import okhttp3.Headers

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface MainService {

    /**
     * The presets differ only in the strategy name, the boolean third argument and the max-age
     * fourth argument. ONLY_NET_AND_STORE passes false and ONLY_NET_AND_NO_STORE passes true,
     * which the comments above them describe as storing or not storing a local copy. Max age is -1
     * everywhere except GET_APP_STYLE_HEADERS, which gets 30 * 60 = 1800 seconds. The headers are
     * built once, when the companion is first loaded. Only PRIOR_CACHE_AND_STORE_HEADERS and
     * ONLY_NET_AND_NO_STORE are public, so outside code can pass only these two to override a
     * method's default. The private sets can be used only as defaults inside this interface.
     */
    companion object {
        //http强制缓存30分钟
        private const val APP_STYLE_MAX_AGE = 30 * 60

        // 获取APP样式的headers
        private val GET_APP_STYLE_HEADERS: Headers = CacheStrategy(
            "custom-prior-cache",
            -1,
            false,
            APP_STYLE_MAX_AGE,
            "custom-cache-full-params-naming-rule",
            null,
            null
        ).toHeaders()

        // 优先访问缓存，不能访问则去网络层
        val PRIOR_CACHE_AND_STORE_HEADERS: Headers = CacheStrategy(
            "custom-prior-cache",
            -1,
            false,
            -1,
            "custom-cache-full-params-naming-rule",
            null,
            null
        ).toHeaders()

        // 只访问网络、数据存储本地缓存
        private val ONLY_NET_AND_STORE: Headers = CacheStrategy(
            "custom-only-net",
            -1,
            false,
            -1,
            "custom-cache-full-params-naming-rule",
            null,
            null
        ).toHeaders()

        // 只访问网络、不存储本地缓存
        val ONLY_NET_AND_NO_STORE: Headers = CacheStrategy(
            "custom-only-net",
            -1,
            true,
            -1,
            "custom-cache-full-params-naming-rule",
            null,
            null
        ).toHeaders()

        // 优先检测网络，可以访问真实接口则从网络存储缓存，不能则拿缓存数据
        private val PRIOR_NET_AND_STORE_HEADERS: Headers = CacheStrategy(
            "custom-prior-net",
            -1,
            false,
            -1,
            "custom-cache-full-params-naming-rule",
            null,
            null
        ).toHeaders()
    }

    /////////////////////////////////////////////////////////////////////////
    // 首页
    /////////////////////////////////////////////////////////////////////////
    /**
     * 获取APP通用配置
     * @return ApiResponse<CommonApiModel>
     */
    @GET("/api/common_api")
    suspend fun getCommonApiData(
        @HeaderMap  // 默认缓存策略
        headers: Headers = PRIOR_NET_AND_STORE_HEADERS
    ): ApiResponse<CommonApiModel>


    /**
     * 获取首页通知
     * @param apiUrl
     * @return ApiResponse<SimpleDataModel>
     */
    @GET
    suspend fun getRemindData(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().remindUrl,
        @HeaderMap  // 只走网络，不走缓存
        headers: Headers = ONLY_NET_AND_NO_STORE
    ): ApiResponse<SimpleDataModel>

    /**
     * 获取首页轮播图
     * @param apiUrl
     * @return ApiResponse<CarouselModel>
     */
    @GET
    suspend fun getHomeCarouselList(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().carouselListUrl,
        @HeaderMap  // 默认缓存策略
        headers: Headers = PRIOR_NET_AND_STORE_HEADERS
    ): ApiResponse<CarouselModel>


    /**
     * 获取首页动态item
     * @param apiUrl
     * @return ApiResponse<HomeItemDataModel>
     */
    @GET
    suspend fun getHomeDynamicItemData(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().homeDynamicItemUrl,
        @HeaderMap  // 默认的缓存策略
        headers: Headers = PRIOR_NET_AND_STORE_HEADERS
    ): ApiResponse<HomeItemDataModel>


    /**
     * 登录/注册（公用）
     * @param apiUrl
     * @param mobile 手机号码
     * @param verificationCode 短信验证码
     * @return ApiResponse<AuthorizedModel>
     */
    @POST
    suspend fun login(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().loginUrl,
        @HeaderMap
        headers: Headers = ONLY_NET_AND_STORE,
        @Query("mobile") mobile: String,
        @Query("verification_code") verificationCode: String
    ): ApiResponse<AuthorizedModel>

    /**
     * 设置用户信息（修改）
     * @param apiUrl
     * @param editParams // 要修改的用户信息参数
     * @return ApiResponse<AuthorizedModel>
     */
    @POST
    suspend fun setEditUserInfo(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().editUserInfoUrl,
        @QueryMap
        editParams: Map<String, String>,
        @HeaderMap
        headers: Headers = ONLY_NET_AND_NO_STORE
    ): ApiResponse<AuthorizedModel>

    /**
     * 刷新用户信息
     * @param apiUrl
     * @return ApiResponse<SimpleDataModel>
     */
    @GET
    suspend fun refreshUserInfo(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().refreshSpecialInfoUrl,
        @HeaderMap
        headers: Headers = ONLY_NET_AND_NO_STORE
    ): ApiResponse<SimpleDataModel>

    /**
     * 登出退出（LOGOUT）
     * @param apiUrl
     * @return ApiResponse<SimpleDataModel>
     */
    @POST
    suspend fun logout(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().logoutUrl,
        @HeaderMap
        headers: Headers = ONLY_NET_AND_NO_STORE
    ): ApiResponse<SimpleDataModel>

    /**
     * 发送验证码（注册/登录）
     * @param apiUrl
     * @param mobile 手机号码
     * @return ApiResponse<SimpleDataModel>
     */
    @POST
    suspend fun getAuthorizedCode(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().getCodeUrl,
        @HeaderMap
        headers: Headers = ONLY_NET_AND_NO_STORE,
        @Query("mobile") mobile: String
    ): ApiResponse<SimpleDataModel>

    /**
     * 检测登录状态（self）
     * @param apiUrl
     * @return ApiResponse<SimpleDataModel>
     */
    @GET
    suspend fun checkLoginStat(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().checkLoginStatUrl,
        @HeaderMap
        headers: Headers = ONLY_NET_AND_NO_STORE
    ): ApiResponse<SimpleDataModel>

    /**
     * 推送个推ID
     * @param apiUrl
     * @return ApiResponse<SimpleDataModel>
     */
    @POST
    fun submitChannel(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().submitPushChannelIdUrl,
        @Query("channel_id") channelId: String?,
        @HeaderMap
        headers: Headers = ONLY_NET_AND_NO_STORE
    ): Call<ApiResponse<SimpleDataModel>>

    /**
     * 获取上传记录
     * @param apiUrl
     * @param headers
     * @return ApiResponse<ReportRecordDataModel>
     */
    @GET
    suspend fun getReportRecordData(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().recordListUrl,
        @HeaderMap
        headers: Headers = PRIOR_NET_AND_STORE_HEADERS
    ): ApiResponse<ReportRecordDataModel>

    /**
     * 上传前注意事项
     * @param apiUrl
     * @param headers
     * @return ApiResponse<UploadPreConditionModel>
     */
    @GET
    suspend fun getUploadPreConditionData(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().uploadPreConditionUrl,
        @HeaderMap
        headers: Headers = ONLY_NET_AND_NO_STORE
    ): ApiResponse<UploadPreConditionModel>

    /**
     * 上传前注意事项
     * @param apiUrl
     * @param headers
     * @return Call<ApiResponse<UploadPreConditionModel>>
     */
    @GET
    fun getUploadPreConditionDataCall(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().uploadPreConditionUrl,
        @HeaderMap
        headers: Headers = ONLY_NET_AND_NO_STORE
    ): Call<ApiResponse<UploadPreConditionModel>>

    /**
     * 车牌识别
     * @param apiUrl
     * @param carPhotoLink
     * @param headers
     * @return ApiResponse<CarNumberModel>
     */
    @POST
    suspend fun getCarNumberData(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().carNumberUrl,
        @Query("link") carPhotoLink: String,
        @HeaderMap
        headers: Headers = ONLY_NET_AND_NO_STORE
    ): ApiResponse<CarNumberModel>

    /**
     * 交通不文明行为举报
     * @param apiUrl
     * @param licensePlate
     * @param defaultPosition
     * @param mediasInfo
     * @param selectPosition
     * @param describe
     * @param projectId
     * @param selectBehavior
     * @return ApiResponse<SimpleDataModel>
     */
    @POST
    suspend fun submitReportData(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().submitRecordUrl,
        @Query("license_plate") licensePlate: String,
        @Query("default_position") defaultPosition: String?,
        @Query("medias_info") mediasInfo: String,
        @Query("select_position") selectPosition: String?,
        @Query("describe") describe: String?,
        @Query("project_id") projectId: String,
        @Query("select_behavior") selectBehavior: String?
    ): ApiResponse<SimpleDataModel>

    /**
     * 举报提交（动态表单）
     * @param apiUrl
     * @param projectId
     * @param mediasInfo
     * @param dynamicFormParams 动态表单字段
     * @return ApiResponse<SimpleDataModel>
     */
    @POST
    suspend fun submitReportData(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().submitRecordUrl,
        @Query("project_id") projectId: String,
        @Query("medias_info") mediasInfo: String,
        @QueryMap(encoded = false) dynamicFormParams: Map<String, String>
    ): ApiResponse<SimpleDataModel>

    /**
     * 积极行为上报
     * @param apiUrl
     * @param defaultPosition
     * @param mediasInfo
     * @param selectPosition
     * @param describe
     * @param position
     * @param uploadTime
     * @return ApiResponse<SimpleDataModel>
     */
    @POST
    suspend fun submitPositiveEnergyData(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().submitPositiveEnergyUrl,
        @Query("default_position") defaultPosition: String?,
        @Query("medias_info") mediasInfo: String,
        @Query("select_position") selectPosition: String?,
        @Query("describe") describe: String?,
        @Query("position") position: String?,
        @Query("upload_time") uploadTime: String?
    ): ApiResponse<SimpleDataModel>

    /**
     * 获取积极行为/意见反馈基础类型
     * @param apiUrl
     * @param headers
     * @return ApiResponse<BusinessDetailConfigsModel>
     */
    @GET
    suspend fun getPositiveEnergyData(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().positiveEnergyConfigsUrl,
        @HeaderMap
        headers: Headers = PRIOR_NET_AND_STORE_HEADERS
    ): ApiResponse<BusinessDetailConfigsModel>

    /**
     * 获取举报类型列表
     * @param apiUrl
     * @param headers
     * @return ApiResponse<BusinessConfigsDataModel>
     */
    @GET
    suspend fun getBusinessConfigsData(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().businessConfigsUrl,
        @HeaderMap
        headers: Headers = PRIOR_NET_AND_STORE_HEADERS
    ): ApiResponse<BusinessConfigsDataModel>


    /**
     * 获取举报示例介绍
     * @param apiUrl
     * @param headers
     * @return ApiResponse<ReportIntroModel>
     */
    @GET
    suspend fun getReportIntroData(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().projectExampleListUrl,
        @HeaderMap
        headers: Headers = PRIOR_NET_AND_STORE_HEADERS
    ): ApiResponse<ReportIntroModel>

    /**
     * 意见反馈
     * @param apiUrl
     * @param content
     * @param contactDetails
     * @param mediasInfo
     * @return ApiResponse<SimpleDataModel>
     */
    @POST
    suspend fun submitFeedbackInfo(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().submitFeedbackUrl,
        @Query("content") content: String,
        @Query("contact_details") contactDetails: String,
        @Query("medias_info") mediasInfo: String? = null,
        @HeaderMap
        headers: Headers = ONLY_NET_AND_NO_STORE
    ): ApiResponse<SimpleDataModel>

    /**
     * 处理结果查询
     * @param apiUrl
     * @param headers
     * @return ApiResponse<BusinessSingleDConfigsModel>
     */
    @GET
    suspend fun getReportTypeDetailData(
        @Url
        apiUrl: String,
        @HeaderMap
        headers: Headers = ONLY_NET_AND_NO_STORE
    ): ApiResponse<BusinessSingleDConfigsModel>

    /**
     * 获取资讯消息
     * @param apiUrl
     * @param headers
     * @return ApiResponse<NewsListDataModel>
     */
    @GET
    suspend fun getNewsList(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().informationUrl,
        @HeaderMap
        headers: Headers = PRIOR_NET_AND_STORE_HEADERS
    ): ApiResponse<NewsListDataModel>


    /**
     * 查询是否需要强制更新
     * @param apiUrl
     * @param headers
     * @return ApiResponse<UpdateAppDataModel>
     */
    @GET
    suspend  fun getUpdateAppInfo(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().appUpdateUrl,
        @HeaderMap
        headers: Headers = ONLY_NET_AND_NO_STORE
    ): ApiResponse<UpdateAppDataModel>

    /**
     * 埋点接口
     * @param apiUrl
     * @param headers
     * @return ApiResponse<SimpleDataModel>
     */
    @GET
    suspend  fun sendStatistics(
        @Url
        apiUrl: String = ApiCommonManager.getInstance().eventStatUrl,
        @Query("event_id") eventId: String? = null,
        @Query("item_pk") itemPk: String? = null,
        @Query("position") position: String? = null,
        @Query("category") category: String? = null,
        @HeaderMap
        headers: Headers = ONLY_NET_AND_NO_STORE
    ): ApiResponse<SimpleDataModel>

}
