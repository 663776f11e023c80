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

import n.x

import p.o0.d
import p.o0.l_2
import p.o0.q_2
import p.o0.r_2
import p.o0.u

import r.a.a.c

interface MainService {

    companion object {
        //http强制缓存30分钟
        private const val APP_STYLE_MAX_AGE = 30 * 60

        // 获取APP样式的headers
        private val GET_APP_STYLE_HEADERS: x = c (
            "custom-prior-cache",
            -1,
            false,
            APP_STYLE_MAX_AGE,
            "custom-cache-full-params-naming-rule",
            null,
            null
        ).a()

        // 优先访问缓存，不能访问则去网络层
        val PRIOR_CACHE_AND_STORE_HEADERS: x = c (
            "custom-prior-cache",
            -1,
            false,
            -1,
            "custom-cache-full-params-naming-rule",
            null,
            null
        ).a()

        // 只访问网络、数据存储本地缓存
        private val ONLY_NET_AND_STORE: x = c (
            "custom-only-net",
            -1,
            false,
            -1,
            "custom-cache-full-params-naming-rule",
            null,
            null
        ).a()

        // 只访问网络、不存储本地缓存
        val ONLY_NET_AND_NO_STORE: x = c (
            "custom-only-net",
            -1,
            true,
            -1,
            "custom-cache-full-params-naming-rule",
            null,
            null
        ).a()

        // 优先检测网络，可以访问真实接口则从网络存储缓存，不能则拿缓存数据
        private val PRIOR_NET_AND_STORE_HEADERS: x = c (
            "custom-prior-net",
            -1,
            false,
            -1,
            "custom-cache-full-params-naming-rule",
            null,
            null
        ).a()
    }

    /////////////////////////////////////////////////////////////////////////
    // 首页
    /////////////////////////////////////////////////////////////////////////
    /**
     * 获取APP通用配置
     * @return ApiResponse<CommonApiModel>
     */
    @d("/api/common_api")
    suspend fun getCommonApiData(
        @p.o0.h  // 默认缓存策略
        headers: x = PRIOR_NET_AND_STORE_HEADERS
    ): ApiResponse<CommonApiModel>


    /**
     * 获取首页通知
     * @param apiUrl
     * @return ApiResponse<SimpleDataModel>
     */
    @d
    suspend fun getRemindData(
        @u
        apiUrl: String = ApiCommonManager.getInstance().remindUrl,
        @p.o0.h  // 只走网络，不走缓存
        headers: x = ONLY_NET_AND_NO_STORE
    ): ApiResponse<SimpleDataModel>

    /**
     * 获取首页轮播图
     * @param apiUrl
     * @return ApiResponse<CarouselModel>
     */
    @d
    suspend fun getHomeCarouselList(
        @u
        apiUrl: String = ApiCommonManager.getInstance().carouselListUrl,
        @p.o0.h  // 默认缓存策略
        headers: x = PRIOR_NET_AND_STORE_HEADERS
    ): ApiResponse<CarouselModel>


    /**
     * 获取首页动态item
     * @param apiUrl
     * @return ApiResponse<HomeItemDataModel>
     */
    @d
    suspend fun getHomeDynamicItemData(
        @u
        apiUrl: String = ApiCommonManager.getInstance().homeDynamicItemUrl,
        @p.o0.h  // 默认的缓存策略
        headers: x = PRIOR_NET_AND_STORE_HEADERS
    ): ApiResponse<HomeItemDataModel>


    /**
     * 登录/注册（公用）
     * @param apiUrl
     * @param mobile 手机号码
     * @param verificationCode 短信验证码
     * @return ApiResponse<AuthorizedModel>
     */
    @l_2
    suspend fun login(
        @u
        apiUrl: String = ApiCommonManager.getInstance().loginUrl,
        @p.o0.h
        headers: x = ONLY_NET_AND_STORE,
        @q_2("mobile") mobile: String,
        @q_2("verification_code") verificationCode: String
    ): ApiResponse<AuthorizedModel>

    /**
     * 设置用户信息（修改）
     * @param apiUrl
     * @param editParams // 要修改的用户信息参数
     * @return ApiResponse<AuthorizedModel>
     */
    @l_2
    suspend fun setEditUserInfo(
        @u
        apiUrl: String = ApiCommonManager.getInstance().editUserInfoUrl,
        @r_2
        editParams: Map<String, String>,
        @p.o0.h
        headers: x = ONLY_NET_AND_NO_STORE
    ): ApiResponse<AuthorizedModel>

    /**
     * 刷新用户信息
     * @param apiUrl
     * @return ApiResponse<SimpleDataModel>
     */
    @d
    suspend fun refreshUserInfo(
        @u
        apiUrl: String = ApiCommonManager.getInstance().refreshSpecialInfoUrl,
        @p.o0.h
        headers: x = ONLY_NET_AND_NO_STORE
    ): ApiResponse<SimpleDataModel>

    /**
     * 登出退出（LOGOUT）
     * @param apiUrl
     * @return ApiResponse<SimpleDataModel>
     */
    @l_2
    suspend fun logout(
        @u
        apiUrl: String = ApiCommonManager.getInstance().logoutUrl,
        @p.o0.h
        headers: x = ONLY_NET_AND_NO_STORE
    ): ApiResponse<SimpleDataModel>

    /**
     * 发送验证码（注册/登录）
     * @param apiUrl
     * @param mobile 手机号码
     * @return ApiResponse<SimpleDataModel>
     */
    @l_2
    suspend fun getAuthorizedCode(
        @u
        apiUrl: String = ApiCommonManager.getInstance().getCodeUrl,
        @p.o0.h
        headers: x = ONLY_NET_AND_NO_STORE,
        @q_2("mobile") mobile: String
    ): ApiResponse<SimpleDataModel>

    /**
     * 检测登录状态（self）
     * @param apiUrl
     * @return ApiResponse<SimpleDataModel>
     */
    @d
    suspend fun checkLoginStat(
        @u
        apiUrl: String = ApiCommonManager.getInstance().checkLoginStatUrl,
        @p.o0.h
        headers: x = ONLY_NET_AND_NO_STORE
    ): ApiResponse<SimpleDataModel>

    /**
     * 推送个推ID
     * @param apiUrl
     * @return ApiResponse<SimpleDataModel>
     */
    @l_2
    fun submitChannel(
        @u
        apiUrl: String = ApiCommonManager.getInstance().submitPushChannelIdUrl,
        @q_2("channel_id") channelId: String?,
        @p.o0.h
        headers: x = ONLY_NET_AND_NO_STORE
    ): p.d<ApiResponse<SimpleDataModel>>

    /**
     * 获取上传记录
     * @param apiUrl
     * @param headers
     * @return ApiResponse<ReportRecordDataModel>
     */
    @d
    suspend fun getReportRecordData(
        @u
        apiUrl: String = ApiCommonManager.getInstance().recordListUrl,
        @p.o0.h
        headers: x = PRIOR_NET_AND_STORE_HEADERS
    ): ApiResponse<ReportRecordDataModel>

    /**
     * 上传前注意事项
     * @param apiUrl
     * @param headers
     * @return ApiResponse<UploadPreConditionModel>
     */
    @d
    suspend fun getUploadPreConditionData(
        @u
        apiUrl: String = ApiCommonManager.getInstance().uploadPreConditionUrl,
        @p.o0.h
        headers: x = ONLY_NET_AND_NO_STORE
    ): ApiResponse<UploadPreConditionModel>

    /**
     * 上传前注意事项
     * @param apiUrl
     * @param headers
     * @return p.d<ApiResponse<UploadPreConditionModel>>
     */
    @d
    fun getUploadPreConditionDataCall(
        @u
        apiUrl: String = ApiCommonManager.getInstance().uploadPreConditionUrl,
        @p.o0.h
        headers: x = ONLY_NET_AND_NO_STORE
    ): p.d<ApiResponse<UploadPreConditionModel>>

    /**
     * 车牌识别
     * @param apiUrl
     * @param carPhotoLink
     * @param headers
     * @return ApiResponse<CarNumberModel>
     */
    @l_2
    suspend fun getCarNumberData(
        @u
        apiUrl: String = ApiCommonManager.getInstance().carNumberUrl,
        @q_2("link") carPhotoLink: String,
        @p.o0.h
        headers: x = ONLY_NET_AND_NO_STORE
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
    @l_2
    suspend fun submitReportData(
        @u
        apiUrl: String = ApiCommonManager.getInstance().submitRecordUrl,
        @q_2("license_plate") licensePlate: String,
        @q_2("default_position") defaultPosition: String?,
        @q_2("medias_info") mediasInfo: String,
        @q_2("select_position") selectPosition: String?,
        @q_2("describe") describe: String?,
        @q_2("project_id") projectId: String,
        @q_2("select_behavior") selectBehavior: String?
    ): ApiResponse<SimpleDataModel>

    /**
     * 举报提交（动态表单）
     * @param apiUrl
     * @param projectId
     * @param mediasInfo
     * @param dynamicFormParams 动态表单字段
     * @return ApiResponse<SimpleDataModel>
     */
    @l_2
    suspend fun submitReportData(
        @u
        apiUrl: String = ApiCommonManager.getInstance().submitRecordUrl,
        @q_2("project_id") projectId: String,
        @q_2("medias_info") mediasInfo: String,
        @r_2(encoded = false) dynamicFormParams: Map<String, String>
    ): ApiResponse<SimpleDataModel>

    /**
     * 积极行为上报
     * @param apiUrl
     * @param defaultPosition
     * @param mediasInfo
     * @param selectPosition
     * @param describe
     * @param position
     * @param upload_time
     * @return ApiResponse<SimpleDataModel>
     */
    @l_2
    suspend fun submitPositiveEnergyData(
        @u
        apiUrl: String = ApiCommonManager.getInstance().submitPositiveEnergyUrl,
        @q_2("default_position") defaultPosition: String?,
        @q_2("medias_info") mediasInfo: String,
        @q_2("select_position") selectPosition: String?,
        @q_2("describe") describe: String?,
        @q_2("position") position: String?,
        @q_2("upload_time") upload_time: String?
    ): ApiResponse<SimpleDataModel>

    /**
     * 获取积极行为/意见反馈基础类型
     * @param apiUrl
     * @param headers
     * @return ApiResponse<BusinessDetailConfigsModel>
     */
    @d
    suspend fun getPositiveEnergyData(
        @u
        apiUrl: String = ApiCommonManager.getInstance().positiveEnergyConfigsUrl,
        @p.o0.h
        headers: x = PRIOR_NET_AND_STORE_HEADERS
    ): ApiResponse<BusinessDetailConfigsModel>

    /**
     * 获取举报类型列表
     * @param apiUrl
     * @param headers
     * @return ApiResponse<BusinessConfigsDataModel>
     */
    @d
    suspend fun getBusinessConfigsData(
        @u
        apiUrl: String = ApiCommonManager.getInstance().businessConfigsUrl,
        @p.o0.h
        headers: x = PRIOR_NET_AND_STORE_HEADERS
    ): ApiResponse<BusinessConfigsDataModel>


    /**
     * 获取举报示例介绍
     * @param apiUrl
     * @param headers
     * @return ApiResponse<ReportIntroModel>
     */
    @d
    suspend fun getReportIntroData(
        @u
        apiUrl: String = ApiCommonManager.getInstance().projectExampleListUrl,
        @p.o0.h
        headers: x = PRIOR_NET_AND_STORE_HEADERS
    ): ApiResponse<ReportIntroModel>

    /**
     * 意见反馈
     * @param apiUrl
     * @param content
     * @param contactDetails
     * @param mediasInfo
     * @return ApiResponse<SimpleDataModel>
     */
    @l_2
    suspend fun submitFeedbackInfo(
        @u
        apiUrl: String = ApiCommonManager.getInstance().submitFeedbackUrl,
        @q_2("content") content: String,
        @q_2("contact_details") contactDetails: String,
        @q_2("medias_info") mediasInfo: String? = null,
        @p.o0.h
        headers: x = ONLY_NET_AND_NO_STORE
    ): ApiResponse<SimpleDataModel>

    /**
     * 处理结果查询
     * @param apiUrl
     * @param headers
     * @return ApiResponse<BusinessSingleDConfigsModel>
     */
    @d
    suspend fun getReportTypeDetailData(
        @u
        apiUrl: String,
        @p.o0.h
        headers: x = ONLY_NET_AND_NO_STORE
    ): ApiResponse<BusinessSingleDConfigsModel>

    /**
     * 获取资讯消息
     * @param apiUrl
     * @param headers
     * @return ApiResponse<NewsListDataModel>
     */
    @d
    suspend fun getNewsList(
        @u
        apiUrl: String = ApiCommonManager.getInstance().informationUrl,
        @p.o0.h
        headers: x = PRIOR_NET_AND_STORE_HEADERS
    ): ApiResponse<NewsListDataModel>


    /**
     * 查询是否需要强制更新
     * @param apiUrl
     * @param headers
     * @return ApiResponse<UpdateAppDataModel>
     */
    @d
    suspend  fun getUpdateAppInfo(
        @u
        apiUrl: String = ApiCommonManager.getInstance().appUpdateUrl,
        @p.o0.h
        headers: x = ONLY_NET_AND_NO_STORE
    ): ApiResponse<UpdateAppDataModel>

    /**
     * 埋点接口
     * @param apiUrl
     * @param headers
     * @return ApiResponse<SimpleDataModel>
     */
    @d
    suspend  fun sendStatistics(
        @u
        apiUrl: String = ApiCommonManager.getInstance().eventStatUrl,
        @q_2("event_id") eventId: String? = null,
        @q_2("item_pk") itemPk: String? = null,
        @q_2("position") position: String? = null,
        @q_2("category") category: String? = null,
        @p.o0.h
        headers: x = ONLY_NET_AND_NO_STORE
    ): ApiResponse<SimpleDataModel>

}
