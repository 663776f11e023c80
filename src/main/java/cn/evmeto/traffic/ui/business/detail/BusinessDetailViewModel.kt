/*
 * Turns server report settings into a flat list of Bundles, one per row of a report or
 * positive-energy detail screen, and sends filled-in reports back to the server. Each public
 * method returns a new coroutine LiveData that runs its block on Dispatchers.IO and emits one
 * value, so callers observe the result instead of blocking. buildDetailItemList assembles the
 * rows: toListData adds the title and upload rows, then either server-defined dynamic fields (via
 * parseDynamicItems) or the fixed visible fields follow, and the list ends with a Submit row. Each
 * row stores its type under i_item_type_key and the caller's id under s_event_receiver_id_key.
 */
package cn.evmeto.traffic.ui.business.detail

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import cn.evmeto.traffic.EvmeToApplication
import cn.evmeto.traffic.repository.ApiResponse
import cn.evmeto.traffic.repository.AppRepository
import cn.evmeto.traffic.repository.model.BDItemType
import cn.evmeto.traffic.repository.model.BusinessDetailConfigsModel
import cn.evmeto.traffic.repository.model.BusinessDetailDynamicItemModel
import cn.evmeto.traffic.repository.model.BusinessSingleDConfigsModel
import cn.evmeto.traffic.repository.model.UploadConfigsModel
import cn.evmeto.traffic.ui.business.dynamic.BusinessDFInputFormHelper
import cn.evmeto.traffic.ui.business.dynamic.FormParams
import cn.evmeto.traffic.ui.common.AppBaseViewModel
import cn.bdjjzd.traffic.R

import cn.evmeto.traffic.utils.AppUtils

import kotlinx.coroutines.Dispatchers

/**
 * Declares no fields of its own. Data comes in as arguments or from AppRepository.mainService and
 * leaves only through the emitted LiveData values.
 */
class BusinessDetailViewModel : AppBaseViewModel() {

    companion object {
        /**
         * These are public keys under which the emitted result Bundles carry their payloads.
         */
        const val B_AUTHORIZED_EXPIRED_KEY = "b_authorized_expired_key"
        const val P_TYPE_DETAIL_CONFIGS_DATA_KEY = "p_type_detail_configs_data_key"
        const val PA_NEW_REPORT_TYPE_CONFIGS_DATA_KEY = "pa_new_report_type_configs_data_key"
    }

    /**
     * 事件回调上报
     */
    fun submitReportData(
        projectId: String,
        mediasInfo: String,
        formParams: Map<String, String>
    ): LiveData<Bundle> = liveData(Dispatchers.IO) {
        // Any exception is turned into a null response, so the LiveData still emits a result
        // instead of failing.
        val response = try {
            AppRepository.mainService.submitReportData(
                projectId = projectId,
                mediasInfo = mediasInfo,
                dynamicFormParams = formParams
            )
        } catch (e: Throwable) {
            null
        }

        // The branch depends on ApiResponse.isSuccess, which can also receive the null from a
        // caught exception. In that case the error result stores response?.msg, which is then
        // null.
        val result: Bundle = if (ApiResponse.isSuccess(response)) {
            buildSuccessResult()
        } else {
            buildErrorResult {
                putString(
                    "s_api_msg_key",
                    response?.msg
                )
            }
        }

        emit(result)
    }

    fun getPositiveEnergyData(): LiveData<Bundle> = liveData(Dispatchers.IO) {
        // The Bundle is created before the try block. If the call throws, an empty Bundle with
        // neither key is still emitted, and only the log line records the failure.
        val result: Bundle = Bundle()
        try {
            val response = AppRepository.mainService.getPositiveEnergyData()
            if (ApiResponse.isSuccess(response)) {
                result.putParcelable(
                    P_TYPE_DETAIL_CONFIGS_DATA_KEY,
                    response.data
                )
                result.putBoolean(
                    B_AUTHORIZED_EXPIRED_KEY,
                    false
                )
            } else {
                // On failure the configs entry is set to null explicitly. The expired flag lets
                // the observer tell an expired authorization apart from other failures.
                result.putParcelable(
                    P_TYPE_DETAIL_CONFIGS_DATA_KEY,
                    null
                )
                result.putBoolean(
                    B_AUTHORIZED_EXPIRED_KEY,
                    ApiResponse.isExpiredAuthorized(response)
                )
            }
        } catch (e: Throwable) {
            AppUtils.log(null, "getPositiveEnergyData ${e.message}")
        }

        emit(result)
    }

    /**
     * 上报类型详情，获取配置信息
     */
    fun getReportTypeDetailConfig(
        id: String,
        reportTypeApiUrl: String,
        inputFormRecorder: BusinessDFInputFormHelper,
        oldConfig: BusinessDetailConfigsModel?
    ): LiveData<Bundle> = liveData(Dispatchers.IO) {

        // A thrown call becomes null here, and convertToDetailUiData turns that null into the
        // error result.
        val response: ApiResponse<BusinessSingleDConfigsModel>? = try {

            AppRepository.mainService.getReportTypeDetailData(
                reportTypeApiUrl
            )

        } catch (e: Throwable) {
            null
        }

        val result: Bundle =
            convertToDetailUiData(id, response, inputFormRecorder, oldConfig)

        emit(result)
    }

    private fun convertToDetailUiData(
        id: String,
        apiResponse: ApiResponse<BusinessSingleDConfigsModel>?,
        inputFormRecorder: BusinessDFInputFormHelper,
        oldConfig: BusinessDetailConfigsModel?
    ): Bundle {
        var result: Bundle? = null
        // Success needs both ApiResponse.isSuccess and a non-null detailsConfig. If either is
        // missing, uiConfigs is null and the method falls through to the error result at the end.
        val success = apiResponse?.takeIf { ApiResponse.isSuccess(apiResponse) }
        val uiConfigs = success?.data?.detailsConfig

        if (uiConfigs != null) {
            result = buildSuccessResult {
                // Rows fetched here are always built for the report flow, not the positive-energy
                // flow, and may reuse the helper's recorded user input.
                val items = buildDetailItemList(
                    id,
                    uiConfigs,
                    false,
                    inputFormRecorder
                )
                putParcelableArrayList(PA_NEW_REPORT_TYPE_CONFIGS_DATA_KEY, items)

                // The caller's oldConfig object is changed in place, then stored under
                // p_business_detail_config_key. If it already has upload settings, only the two
                // minimum-count values are replaced and its other upload settings are kept.
                // Otherwise the fetched upload settings are taken whole.
                oldConfig?.let { old ->
                    old.projectId = uiConfigs.projectId
                    old.notice = uiConfigs.notice
                    val oldUploadConfigs = old.uploadUiConfigs
                    if (oldUploadConfigs != null) {
                        oldUploadConfigs.picUploadCountAtLeast =
                            uiConfigs.uploadUiConfigs?.picUploadCountAtLeast
                        oldUploadConfigs.videoUploadCountAtLeast =
                            uiConfigs.uploadUiConfigs?.videoUploadCountAtLeast
                        old.uploadUiConfigs = oldUploadConfigs
                    } else {
                        old.uploadUiConfigs = uiConfigs.uploadUiConfigs
                    }

                    putParcelable("p_business_detail_config_key", old)
                }
            }
        }

        // This is reached when the response was null, unsuccessful or had no detailsConfig. The
        // message is the localized get_report_type_error string, not the server's message.
        if (result == null) {
            result = buildErrorResult {
                putString(
                    "s_api_msg_key",
                    EvmeToApplication.app().getString(R.string.get_report_type_error)
                )
            }
        }
        return result
    }

    private fun buildDetailItemList(
        id: String,
        configsModel: BusinessDetailConfigsModel,
        isPositiveEnergy: Boolean,
        inputFormRecorder: BusinessDFInputFormHelper? = null
    ): ArrayList<Bundle> {

        // The list always starts with the title row and the upload rows. Everything below is
        // appended after them.
        val resultList = toListData(
            id,
            configsModel.uploadUiConfigs,
            configsModel.notice,
            isPositiveEnergy
        )
        // Because of short-circuiting, parseDynamicItems runs only in the report flow. The dynamic
        // path is taken only when at least one supported dynamic item was added. If every item is
        // null or UnSupport, it adds nothing and the fixed-field path runs instead.
        if (!isPositiveEnergy && parseDynamicItems(configsModel.dynamicItems, id, inputFormRecorder) {
                resultList.add(it)
            }) {
            // initFormParams runs only after parseDynamicItems has passed each non-null dynamic
            // item to addApiInputValue.
            inputFormRecorder?.initFormParams(configsModel)
            Bundle().run {
                putBoolean("b_positive_energy_flag_key", isPositiveEnergy)
                putInt("i_item_type_key", DetailItemType.Submit.itemType)
                putString("s_event_receiver_id_key", id)
                putString(
                    "s_submit_toast_msg_key",
                    EvmeToApplication.app().resources.getString(R.string.upload_empty_tip)
                )
                resultList.add(this) //添加上报按钮
            }
        } else {

            // Fixed-field path. Each optional row is added only when its config exists and is
            // visible. The plate row comes first in both flows.
            configsModel.licensePlateUiConfig?.takeIf { it.isVisible }?.let {
                Bundle().run {
                    putInt(
                        "i_item_type_key",
                        DetailItemType.PlateNumber.itemType
                    )
                    putParcelable(
                        "p_item_ui_configs_key",
                        configsModel.licensePlateUiConfig
                    )
                    putString(
                        "s_event_receiver_id_key",
                        id
                    )

                    resultList.add(this) //添加车牌号
                }
            }


            // Positive-energy order is description, location, incident time, then place. For
            // example, if only location and place are visible, the rows are Title, ImageUpload,
            // Location, Place, Submit.
            if (isPositiveEnergy) {

                configsModel.describeUiConfig?.takeIf { it.isVisible }?.let {

                    Bundle().run {
                        putInt("i_item_type_key", DetailItemType.Summarize.itemType)
                        putParcelable("p_item_ui_configs_key", configsModel.describeUiConfig)
                        putString("s_event_receiver_id_key", id)
                        resultList.add(this) //添加描述
                    }
                }


                configsModel.locationUiConfig?.takeIf { it.isVisible }?.let {

                    Bundle().run {
                        putInt("i_item_type_key", DetailItemType.Location.itemType)
                        putParcelable("p_item_ui_configs_key", configsModel.locationUiConfig)
                        putString("s_event_receiver_id_key", id)
                        resultList.add(this) //添加位置
                    }
                }


                configsModel.uploadTime?.takeIf { it.isVisible }?.let {

                    Bundle().run {
                        putInt("i_item_type_key", DetailItemType.Incident.itemType)
                        putParcelable("p_item_ui_configs_key", configsModel.uploadTime)
                        putString("s_event_receiver_id_key", id)
                        resultList.add(this) //添加事件发生时间
                    }
                }

                configsModel.position?.takeIf { it.isVisible }?.let {

                    Bundle().run {
                        putInt("i_item_type_key", DetailItemType.Place.itemType)
                        putParcelable("p_item_ui_configs_key", configsModel.position)
                        putString("s_event_receiver_id_key", id)
                        resultList.add(this) //添加事件地点
                    }

                }

            } else {
                // Report order is location, violation behaviour, then description. For example,
                // with two upload entries and plate, location and description visible, the rows
                // are Title, ImageUpload, ImageUpload, PlateNumber, Location, Summarize, Submit.
                configsModel.locationUiConfig?.takeIf { it.isVisible }?.let {
                    Bundle().run {
                        putInt("i_item_type_key", DetailItemType.Location.itemType)
                        putParcelable("p_item_ui_configs_key", configsModel.locationUiConfig)
                        putString("s_event_receiver_id_key", id)
                        resultList.add(this) //添加位置
                    }
                }

                configsModel.selectBehavior?.takeIf { it.isVisible }?.let {

                    Bundle().run {
                        putInt("i_item_type_key", DetailItemType.Delinquency.itemType)
                        putParcelable("p_item_ui_configs_key", configsModel.selectBehavior)
                        putString("s_event_receiver_id_key", id)
                        resultList.add(this) //添加违章行为
                    }
                }

                configsModel.describeUiConfig?.takeIf { it.isVisible }?.let {
                    Bundle().run {
                        putInt("i_item_type_key", DetailItemType.Summarize.itemType)
                        putParcelable("p_item_ui_configs_key", configsModel.describeUiConfig)
                        putString("s_event_receiver_id_key", id)
                        resultList.add(this) //添加描述
                    }
                }
            }

            // The Submit row is always last. It carries the flow flag and the upload_empty_tip
            // text for the submit toast.
            Bundle().run {
                putBoolean("b_positive_energy_flag_key", isPositiveEnergy)
                putInt("i_item_type_key", DetailItemType.Submit.itemType)
                putString("s_event_receiver_id_key", id)
                putString(
                    "s_submit_toast_msg_key",
                    EvmeToApplication.app().resources.getString(R.string.upload_empty_tip)
                )
                resultList.add(this) //添加上报按钮
            }

        }

        return resultList
    }


    /**
     * 解析动态字段
     * @return true 表示至少添加了一项支持的字段
     */
    private fun parseDynamicItems(
        dynamicItems: ArrayList<BusinessDetailDynamicItemModel?>?,
        id: String,
        inputFormRecorder: BusinessDFInputFormHelper?,
        onResult: (item: Bundle) -> Unit
    ): Boolean {
        // Becomes true as soon as one supported item has been passed to onResult, and never goes
        // back to false.
        var result = false
        if (dynamicItems?.isNotEmpty() == true) {
            dynamicItems.forEach {
                // Null entries are skipped before the helper sees them.
                if (it == null) return@forEach

                //优先复用用户已输入的数据，没有则新建
                var itemContent: Bundle? = null
                if (inputFormRecorder != null) {
                    val paramKey = it.apiParamsKey
                    // If the helper holds a Bundle for this item's apiParamsKey, that same Bundle
                    // is reused and its row keys are overwritten, so earlier user input stays on
                    // the row. Any other value type, or no entry, gives a new empty Bundle.
                    val params: FormParams? = inputFormRecorder.mAllFormParamMap[paramKey]
                    val userInputObj = params?.paramValueFromUser
                    AppUtils.log(null, "getUserInputValue paramKey:$paramKey userInputObj:$userInputObj")
                    itemContent = userInputObj as? Bundle
                }
                if (itemContent == null) {
                    itemContent = Bundle()
                }

                // This is called for every non-null item, including UnSupport items that produce
                // no row.
                inputFormRecorder?.addApiInputValue(it)

                // Each supported type returns its Bundle from apply. TextInput maps to the
                // Summarize row type. UnSupport yields null, so the let block is skipped. For
                // example, [SelectOption, null, UnSupport, TextInput] adds two rows and returns
                // true.
                when (it.bdItemType) {
                    BDItemType.SelectOption -> {
                        itemContent.apply {
                            putInt(
                                "i_item_type_key",
                                DetailItemType.SelectOption.itemType
                            )
                            putParcelable("p_item_dynamic_ui_configs_key", it)
                            putString("s_event_receiver_id_key", id)
                        }
                    }
                    BDItemType.TextInput -> {
                        itemContent.apply {
                            putInt("i_item_type_key", DetailItemType.Summarize.itemType)
                            putParcelable(
                                "p_item_dynamic_ui_configs_key",
                                it
                            )
                            putString("s_event_receiver_id_key", id)
                        }
                    }
                    BDItemType.Location -> {
                        itemContent.apply {
                            putInt("i_item_type_key", DetailItemType.Location.itemType)
                            putParcelable(
                                "p_item_dynamic_ui_configs_key",
                                it
                            )
                            putString("s_event_receiver_id_key", id)
                        }
                    }
                    BDItemType.LicensePlate -> {
                        itemContent.apply {
                            putInt(
                                "i_item_type_key",
                                DetailItemType.PlateNumber.itemType
                            )
                            putParcelable("p_item_dynamic_ui_configs_key", it)
                            putString("s_event_receiver_id_key", id)
                        }
                    }

                    BDItemType.UnSupport -> null
                }?.let { data ->
                    onResult(
                        data
                    )
                    result = true
                }
            }

        }
        return result
    }


    /**
     * @param isPositiveEnergy 是否正能量流程
     */
    private fun toListData(
        id: String,
        uploadUiConfigs: UploadConfigsModel?,
        noticeContents: ArrayList<String?>?,
        isPositiveEnergy: Boolean
    ): ArrayList<Bundle> {
        // The title row is always first. Its upload title, subtitle and notice list may be null
        // when uploadUiConfigs or noticeContents is null.
        return ArrayList<Bundle>().also { list ->
            Bundle().run {
                putInt("i_item_type_key", DetailItemType.Title.itemType)
                putString("s_event_receiver_id_key", id)
                putBoolean("b_positive_energy_flag_key", isPositiveEnergy)
                putString("s_upload_area_title_key", uploadUiConfigs?.title)
                putString(
                    "s_upload_area_subtitle_key",
                    uploadUiConfigs?.subtitle
                )
                putStringArrayList(
                    "sa_upload_notice_content_key",
                    noticeContents
                )
                list.add(this)
            }
            // The positive-energy flow always gets exactly one upload row, built from the first
            // upload config. Its config is null when the list is missing or empty.
            if (isPositiveEnergy) { //正能量

                Bundle().run {
                    putInt("i_item_type_key", DetailItemType.ImageUpload.itemType)
                    putBoolean("b_positive_energy_flag_key", isPositiveEnergy)
                    putParcelable(
                        "p_item_ui_configs_key",
                        uploadUiConfigs?.list?.getOrNull(0)
                    )
                    putString("s_event_receiver_id_key", id)
                    list.add(this)
                }
            } else {
                // The report flow gets one upload row per non-null upload config. With a null list
                // it gets none, and only the title row remains.
                uploadUiConfigs?.list?.forEach continuing@{

                        if (it == null) return@continuing
                        Bundle().run {
                            putInt("i_item_type_key", DetailItemType.ImageUpload.itemType)
                            putBoolean("b_positive_energy_flag_key", isPositiveEnergy)
                            putParcelable("p_item_ui_configs_key", it)
                            putString("s_event_receiver_id_key", id)
                            list.add(this)
                        }

                    }
            }
        }
    }

    /**
     * Generates an overload without inputFormRecorder for Java callers.
     */
    @JvmOverloads
    fun getDetailContentData(
        id: String,
        configsModel: BusinessDetailConfigsModel,
        isPositiveEnergy: Boolean,
        inputFormRecorder: BusinessDFInputFormHelper? = null
    ): LiveData<ArrayList<Bundle>> =
        liveData(Dispatchers.IO) {
            // The row list is built on the IO dispatcher and emitted once. Passing no helper means
            // no user input is reused and nothing is recorded.
            val result = buildDetailItemList(
                id,
                configsModel,
                isPositiveEnergy,
                inputFormRecorder
            )
            emit(result)
        }

    fun getCarNumberData(carPhotoLink: String): LiveData<String?> = liveData(Dispatchers.IO) {
        val number = try {
            val response = AppRepository.mainService.getCarNumberData(
                carPhotoLink = carPhotoLink
            )
            // Emits null when the call throws or the response has no data. An unsuccessful
            // response is not checked separately; only a missing data field leads to null.
            response.data?.carNumberValue
        } catch (e: Throwable) {
            null
        }

        emit(number)
    }

    fun submit(
        isPositiveEnergy: Boolean,
        projectId: String?,
        mediasInfo: String,
        licensePlate: String?,
        defaultPosition: String?,
        userSelectPosition: String? = null,
        describe: String? = null,
        position: String? = null,
        uploadTime: String? = null,
        selectBehavior: String? = null
    ): LiveData<Pair<Boolean, String>> = liveData(Dispatchers.IO) {
        val result = try {
            // The report endpoint gets empty strings in place of nulls, except for
            // selectBehavior. The positive-energy endpoint gets nulls as they are.
            val response = if (!isPositiveEnergy) AppRepository.mainService.submitReportData(
                licensePlate = licensePlate ?: "",
                defaultPosition = defaultPosition ?: "",
                mediasInfo = mediasInfo,
                selectPosition = userSelectPosition ?: "",
                describe = describe ?: "",
                projectId = projectId ?: "",
                selectBehavior = selectBehavior
            ) else AppRepository.mainService.submitPositiveEnergyData(
                defaultPosition = defaultPosition,
                mediasInfo = mediasInfo,
                selectPosition = userSelectPosition,
                describe = describe,
                position = position,
                uploadTime = uploadTime
            )

            // The first value is the success flag from ApiResponse.isSuccess. The second is the
            // server message, passed on as it is.
            Pair(
                ApiResponse.isSuccess(response),
                response.msg
            )
        } catch (e: Throwable) {
            // Any exception in either request gives a failure pair with an empty message.
            Pair(
                false,
                ""
            )
        }

        emit(result)
    }

}
