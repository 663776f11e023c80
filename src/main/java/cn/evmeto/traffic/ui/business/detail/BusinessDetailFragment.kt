/*
 * Shows a configurable detail form in a six-column grid list, lets the user capture and upload
 * media, collects plate number, location, description, place, time and a chosen behavior, and
 * submits them through BusinessDetailViewModel. List items send events to onReceiveEvent, which
 * hands each one to a handler. Every user value is written into the fragment's arguments Bundle
 * through applyAndCheckArgument, which then reruns validation so that the submit item is enabled
 * or disabled. Uploaded media are kept in mSubmitContentRecorder, and upload results update the
 * item state; outside positive-energy mode they also start plate recognition, with earlier photo
 * links kept as fallbacks. In positive-energy mode the config is fetched from the network before
 * onInitUi builds the list, and the upload grid grows up to POSITIVE_ENERGY_MAX_UPLOAD_SIZE items.
 * mAdapter and mDataNotifier stay null until the content LiveData emits, so every use goes through
 * a safe call.
 */
package cn.evmeto.traffic.ui.business.detail

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.evmeto.traffic.event.BusinessDetailEvent
import cn.evmeto.traffic.repository.model.BusinessDetailConfigsModel
import cn.evmeto.traffic.repository.model.BusinessDetailDynamicItemModel
import cn.evmeto.traffic.repository.model.ItemSelectBehaviorConfigsModel
import cn.evmeto.traffic.repository.model.SelectBehaviorConfigsModel
import cn.evmeto.traffic.ui.business.dynamic.BusinessDFDataNotifier
import cn.evmeto.traffic.ui.business.dynamic.BusinessDFInputFormHelper
import cn.evmeto.traffic.ui.business.dynamic.BusinessDFSelectedHelper
import cn.evmeto.traffic.ui.business.dynamic.SubmitContentRecorder
import cn.evmeto.traffic.ui.business.snapshot.BusinessDFSnapshotHelper
import cn.evmeto.traffic.ui.business.snapshot.convertUploadUiTimeDescribe
import cn.evmeto.traffic.ui.business.view.CustomDatePicker
import cn.evmeto.traffic.ui.business.view.DateFormatUtils
import cn.evmeto.traffic.ui.common.AppBaseFragment
import cn.evmeto.traffic.ui.extensions.toApiPositionValue
import cn.evmeto.traffic.upload.UploadMediaState
import cn.evmeto.traffic.user.UserInfoStore
import cn.evmeto.traffic.utils.AppTakeAndUploadMediaPresent
import cn.evmeto.traffic.utils.AppUploadFileHelper
import cn.evmeto.traffic.utils.location.AppLocationHelper
import cn.bdjjzd.traffic.R
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.afollestad.materialdialogs.message.DialogMessageSettings
import com.baidu.location.BDLocation
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.google.gson.Gson
import com.request.permission.PermissionRunner
import com.request.permission.QuickPermissionsOptions
import cn.evmeto.traffic.utils.AppUtils
import kotlinx.android.synthetic.main.fragment_business_detail.view.*
import kotlinx.android.synthetic.main.item_detail_delict.view.*
import kotlinx.android.synthetic.main.item_detail_incident.view.*
import kotlinx.android.synthetic.main.item_detail_plate_number.view.*
import kotlinx.android.synthetic.main.item_detail_submit.view.*
import kotlinx.android.synthetic.main.item_detail_summarize.view.*
import kotlinx.android.synthetic.main.item_piace_incident.view.*
import java.net.URLEncoder
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * 业务详情页面
 * */
class BusinessDetailFragment :
    AppBaseFragment(R.layout.fragment_business_detail) {

    /**
     * Created in the ensureUi observer together with mAdapter. Until then calls through it are
     * skipped. Once it is set, applyAndCheckArgument hands validation to it whenever the config
     * has dynamic items.
     */
    internal var mDataNotifier: BusinessDFDataNotifier? = null

    /**
     * Assigned when the content list arrives. Adapter positions in event bundles are indexes into
     * its mListData.
     */
    internal var mAdapter: BusinessDetailAdapter? = null

    /**
     * Scoped to this fragment by viewModels(). Supplies the LiveData for list content, submission,
     * positive-energy config and plate recognition.
     */
    internal val mBusinessDetailViewModel: BusinessDetailViewModel by viewModels()

    /**
     * Opens the snapshot camera on view creation and on AddMediaEvidence, and gets the first
     * chance to consume onActivityResult.
     */
    private val mSnapshotHelper: BusinessDFSnapshotHelper = BusinessDFSnapshotHelper(this)

    /**
     * Shows the selection dialog for UserDynamicRecordItemChange events.
     */
    private val mSelectedHelper: BusinessDFSelectedHelper = BusinessDFSelectedHelper(this)

    /**
     * The same instance is passed to the view model's content builder and to mDataNotifier, so
     * both work on one form helper.
     */
    val mFormDataHelper: BusinessDFInputFormHelper = BusinessDFInputFormHelper()

    /**
     * 此页面在打开相机后，设置为 true，再次 onViewCreated 时，不再打开相机
     * */
    private var mHasBeenOpenWhenCreate: Boolean = false

    /**
     * Replaced each time the picker is shown and kept so that onDestroy can release it.
     */
    private var mCustomDatePicker: CustomDatePicker? = null

    /**
     * The most recent behavior dialog, kept so that onDestroy can dismiss it.
     */
    private var mTipMaterialDialog: MaterialDialog? = null

    /**
     * 日期选择时间戳
     * */
    private var timestamp = System.currentTimeMillis()

    /**
     * 上传爆料图片数量
     * */
    private val mPositiveUploadImageCount = AtomicInteger(DEFAULT_UPLOAD_MEDIA_ITEM_START_POSITION)

    /**
     * 是否正在识别车牌
     * */
    private val isRecognizing: AtomicBoolean = AtomicBoolean(false)

    /**
     * Serializes updateUploadMediaByResult, so that the position lookup, state change and
     * recording for one upload result are not interleaved with those of another.
     */
    private val mLockObj: Any = Any()

    /**
     * 车牌链接记录器作为备用的，当车牌识别none时，从此里面拿出可用的链接再次去识别车牌
     * */
    private val mCarPhotoLinkRecorderForSpare = CopyOnWriteArrayList<String>()

    /**
     * 是否正在提交
     * */
    internal var isSubmitting: Boolean = false

    /**
     * 是否由用户点击触发定位
     * */
    internal var isUserClick: Boolean = false

    /**
     * Built lazily on first use in ensureUi, reading the upload count and mode at that moment. In
     * positive-energy mode the count changes later and is pushed in through gridAreaCount.
     */
    private val mItemDecoration: BusinessDetailItemDecoration by lazy {
        BusinessDetailItemDecoration(getUploadMediaItemCount(), resources, isPositiveEnergy())
    }

    /**
     * Holds one entry per picked media, keyed by its take URI string. size() drives the upload
     * checks in validation and decides whether UserGetLocation may request a location.
     */
    val mSubmitContentRecorder: SubmitContentRecorder by lazy {
        SubmitContentRecorder()
    }

    /**
     * Style applied to the message line of the behavior dialog.
     */
    val mTipMessageSettings: DialogMessageSettings.() -> Unit = TipMessageStyler

    /**
     * Shows or hides the loading bar and the tip layout together. It needs the view to exist
     * because of view!!, and each widget is null-checked because the synthetic lookup can return
     * null.
     */
    private fun changeLoadingVisibility(visibility: Int) {
        AppUtils.log(msg = "changeLoadingVisibility $visibility")

        val loadingBar: ProgressBar? = view!!.detailLoadingBar
        loadingBar?.visibility = visibility

        val tipLayout: FrameLayout? = view!!.detailTipLayout
        tipLayout?.visibility = visibility
    }

    /**
     * Submission passes three gates in order: the dynamic items must not intercept, no earlier
     * submit may still be running, and recorded media params must exist. Any failed gate, or a
     * missing argument or location, ends the call silently with no message.
     */
    private fun onSubmit(currentAdapterPosition: Int) {
        AppUtils.log(msg = "BusinessDetailFragment onSubmit in")
        // 动态项没有拦截提交时才继续

        val isContinue: Boolean = mDataNotifier?.onSubmit(currentAdapterPosition)?.not() ?: true
        if ( isContinue ) {
            if ( !isSubmitting ) {  // 检查上次提交是否已结束
                // With no arguments there is no config or location to send.
                val bundle: Bundle = arguments ?: return

                val businessDetailConfigsModel: BusinessDetailConfigsModel? = bundle.getParcelable("p_business_detail_config_key")

                val projectId: String? = businessDetailConfigsModel?.projectId
                // When this is null, nothing is submitted and no tip is shown.
                val apiMediaInfoParams: String? = mSubmitContentRecorder.positionApiMediaInfoParams
                if ( apiMediaInfoParams != null ) {
                    val plate: String? = getLicensePlate()

                    // 不是正能量页面时，系统返回的位置信息是必须的
                    val systemPosition: String? = if (!isPositiveEnergy()) {
                        // Both returns leave onSubmit before isSubmitting is set, so a later tap
                        // can try again once a location exists.
                        val systemLocation: BDLocation = bundle.getParcelable<BDLocation>(ARG_P_SYSTEM_LOCATION_KEY) ?: return
                        systemLocation.toApiPositionValue() ?: return
                    } else {
                        null
                    }

                    // The user-picked location is optional here, and null is passed through as
                    // null.
                    val userLocation: ReverseGeoCodeResult? = bundle.getParcelable(ARG_P_USER_LOCATION_KEY)
                    val userPosition: String? = userLocation?.toApiPositionValue()
                    val summarize: String? = getDescribe()

                    // Place and time are sent only when their views exist in the inflated layout;
                    // otherwise null is sent.
                    val place: String? = if ( view!!.piaceContent != null ) getPosition() else null

                    val uploadTime: String? = if ( view!!.cidentContent != null ) getUploadTime() else null

                    // Returns an empty string, not null, when no behavior was chosen.
                    val delict: String? = getSelectBehavior()
                    AppUtils.log(msg = "BusinessDetailFragment onSubmit is run userSelectPosition:$userPosition")

                    // The loading UI and the isSubmitting flag are set before the request starts,
                    // so a second tap during the request fails the isSubmitting gate.
                    view!!.submitLoading?.visibility = View.VISIBLE
                    isSubmitting = true
                    view!!.submitText.setText(R.string.submit_btn_loading_text)
                    // The arguments are positional and must keep this order. The result is
                    // observed with viewLifecycleOwner, so the observer detaches when the view is
                    // destroyed.
                    mBusinessDetailViewModel.submit(
                        isPositiveEnergy(),
                        projectId,
                        apiMediaInfoParams,
                        plate,
                        systemPosition,
                        userPosition,
                        summarize,
                        place,
                        uploadTime,
                        delict
                    )
                        .observe(viewLifecycleOwner, SubmitResultObserver<Pair<Boolean, String>>(this))
                }
            }
        }
    }

    // 申请定位权限
    private fun onGetLocation() {

        // Requests both location permissions and runs StartLocationAction with this fragment. A
        // denial goes to LocationPermissionDeniedLogger. This is the only difference from
        // onGetTemporaryLocation.
        PermissionRunner.run(
            this,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            StartLocationAction(this),
            QuickPermissionsOptions(permissionsDeniedMethod = LocationPermissionDeniedLogger)
        )

    }

    /**
     * 申请定位权限后开启定位获取经纬度
     */
    internal fun onGetTemporaryLocation() {
        // Called from onInitUi and again after the first upload succeeds outside positive-energy
        // mode.
        PermissionRunner.run(
            this,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            StartLocationAction(this),
            QuickPermissionsOptions(permissionsDeniedMethod = TemporaryLocationPermissionDeniedLogger)
        )
    }

    /**
     * Needs a context, arguments and a system location, and returns silently if any is missing.
     * The tapped item's own config is preferred, falling back to the detail config's
     * locationUiConfig. The picked result comes back in onActivityResult under
     * USER_SELECTED_REQUEST_CODE.
     */
    private fun onGoLocationMap(configsModel: BusinessDetailDynamicItemModel?) {
        val context: Context = context ?: return
        val bundle: Bundle = arguments ?: return
        val systemLocation: BDLocation =
            bundle.getParcelable<BDLocation>(ARG_P_SYSTEM_LOCATION_KEY) ?: return

        val userSelectLocation: ReverseGeoCodeResult? =
            bundle.getParcelable(ARG_P_USER_LOCATION_KEY)
        val intent: Intent =
            UserSelectLocationActivity.newIntent(context, systemLocation, userSelectLocation, configsModel?.toOldLocationConfigsModel() ?: getDetailConfigsModel()?.locationUiConfig)
        startActivityForResult(intent, USER_SELECTED_REQUEST_CODE)
    }

    /**
     * Validates forms without dynamic items. Each failing rule reports false with its tip and
     * returns, so only the first failure is shown. Rules run in this order: media, plate, user
     * location, behavior, description, place, time. For example, on a normal page with
     * apiMustUploadCount 2 and one recorded item, the media check fails and the upload tip is
     * shown.
     */
    private fun checkUserInputArgument() {
        // Turns the tip resource into text. getString(0) throws Resources.NotFoundException, which
        // is caught here, so a success call passes a null tip.
        val checkedCallback: (isOk: Boolean, tipResId: Int) -> Unit = { isOk: Boolean, tipResId: Int ->

            val tipMsg: String? = try {
                getString(tipResId)
            } catch (_: Exception) {
                null
            }
            AppUtils.log(msg = "BusinessDetailFragment checkUserInputArgument isOk: $isOk tipMsg:$tipMsg")
            mAdapter?.notifyChangeSubmitItem(isOk, tipMsg)
        }
        // Used when arguments are null or the media check fails, both of which fall through to the
        // final line.
        val defaultFaultValue: Int = R.string.upload_media_tip
        // The receiver is the arguments Bundle, so the getParcelable calls below read arguments,
        // and each return leaves checkUserInputArgument.
        arguments?.run {

            val submitContentRecorder: SubmitContentRecorder = mSubmitContentRecorder
            AppUtils.log(msg = "mSubmitContentRecorder size: ${submitContentRecorder.size()}")

            // 资料是否上传了
            val isMediaUploaded: Boolean = if (isPositiveEnergy()) { // 正能量留影是至少完成一个上传
                // Positive-energy mode needs at least one recorded item. Other pages need at least
                // getMustUploadMediaItemCount, which defaults to 1.
                submitContentRecorder.size() > 0
            }else {
                submitContentRecorder.size() >= getMustUploadMediaItemCount()
            }

            // Both conditions must hold. Otherwise control falls through to the default upload
            // tip.
            if (isMediaUploaded && submitContentRecorder.isOkOfAllValue()) {

                if (!isPositiveEnergy() && view!!.plateNumberContent != null ) { // 有车牌号框时要求必须填写
                    getLicensePlate() ?: return checkedCallback(false, R.string.upload_plate_number_tip)
                }

                // 如果不是正能量留影  用户位置信息是必须的
                if (!isPositiveEnergy() && getParcelable<ReverseGeoCodeResult>(ARG_P_USER_LOCATION_KEY) == null) {
                    return checkedCallback(false, R.string.upload_system_location_tip)
                }

                // A behavior is required only when its view exists. The check accepts either the
                // chosen model value or non-empty view text.
                if (!isPositiveEnergy() && view!!.delictContent != null ){
                    getSelectBehaviorJudge() ?: return checkedCallback(false, R.string.upload_system_delict_tip)
                }

                if ( !isPositiveEnergy() && view!!.summarizeContent != null) { // 综合描述输入框，提示为选填时不检查
                    // The description is treated as optional exactly when the hint equals the
                    // optional text resource; any other hint makes it required.
                    val hint: CharSequence? = view!!.summarizeContent.hint
                    val optionalDescribe: String = resources.getString(R.string.summarize_optional_text)
                    if (hint != optionalDescribe) {
                        getDescribeJudge() ?: return checkedCallback(false, R.string.upload_system_sketch_tip)
                    }
                }

                // Place and time are required only in positive-energy mode, which skips the plate,
                // location, behavior and description checks above.
                if ( isPositiveEnergy() && getPositionJudge() == null ) {
                    return checkedCallback(false, R.string.upload_system_piace_tip)
                }

                if ( isPositiveEnergy() && getUploadTimeJudge() == null ) {
                    return checkedCallback(false, R.string.upload_system_cident_tip)
                }

                // 0 is not a valid resource, so the callback receives a null tip along with true.
                return checkedCallback(true, 0)
            }

        }

        // 资料没上传
        return checkedCallback(false, defaultFaultValue)
    }

    /**
     * The value found for the position is used as the receiver to read the item's select-behavior
     * config. Nothing happens when that value or the context is null.
     */
    private fun onGetSelectBehavior(position: Int){
        val findSelectBehaviorAdapterPosition = mAdapter?.findSelectBehaviorAdapterPosition(position)
        findSelectBehaviorAdapterPosition?.run {

            val selectBehaviorConfigsModel:  SelectBehaviorConfigsModel? =
                getParcelable("p_item_ui_configs_key")
            context?.let {
                handlerSelectBehavior(it, selectBehaviorConfigsModel)
            }
        }
    }

    /**
     * 点击选择时间
     */
    private fun showDateTimePickerDialog(context: Context?, resourceId: Int) {
        // No dialog is shown without a context.
        context?: return
        val beginTimeString: String = context.getString(R.string.begintime)
        // The end of the selectable range is the current time as formatted by DateFormatUtils, and
        // the start comes from a string resource.
        val endTimeStr: String = DateFormatUtils.long2Str(System.currentTimeMillis(), true)
        mCustomDatePicker = CustomDatePicker(context, object : CustomDatePicker.Callback {
            // The chosen time is stored so the next opening starts from it. It is shown on the
            // item, written under ARG_S_TIME_KEY, and then validation is rerun.
            override fun onTimeSelected(timestamp: Long) {
                this@BusinessDetailFragment.timestamp = timestamp
                val nowStr: String = DateFormatUtils.long2Str(timestamp, true)

                mAdapter?.notifyChangeCident(nowStr)
                applyAndCheckArgument {
                    putString(ARG_S_TIME_KEY, nowStr)
                }
            }
        }, beginTimeString, endTimeStr)
        // These settings are applied before show. show(timestamp) opens at the last chosen time,
        // or at the fragment's creation time if none was chosen.
        mCustomDatePicker?.setCancelable(false)
        mCustomDatePicker?.setCanShowPreciseTime(true)
        mCustomDatePicker?.setScrollLoop(true)
        mCustomDatePicker?.setCanShowAnim(true)
        mCustomDatePicker?.show(timestamp)
    }

    /**
     * 点击展示车辆违规行为弹窗
     */
    private fun showDelictChooseDialog(
        context: Context,
        delictList: ArrayList<ItemSelectBehaviorConfigsModel>?
    ) {
        // Builds the display list from each element's value. When the list is null, showList stays
        // null and no dialog is shown.
        var showList: ArrayList<String>? = null
        if (delictList != null) {
            val values: ArrayList<String> = ArrayList()
            val keyList: ArrayList<String> = ArrayList()
            for (delictElement: ItemSelectBehaviorConfigsModel in delictList) {
                delictElement.value?.let { values.add(it) }
                delictElement.key?.let { keyList.add(it) }
            }
            showList = values
        }

        val items: ArrayList<String> = showList ?: return

        // Stored so that onDestroy can dismiss it.
        mTipMaterialDialog = MaterialDialog(context).show {

            message(R.string.hint_delict_time, null, mTipMessageSettings)
            // A tap stores the model at the tapped index under ARG_S_DELICT_KEY, which reruns
            // validation, and then shows the displayed text on the item. Both must be found for
            // either to happen.
            listItems(items = items) { _: MaterialDialog, index: Int, _: CharSequence ->

                val selected: ItemSelectBehaviorConfigsModel? = delictList?.getOrNull(index)
                val displayValue: String? = showList?.getOrNull(index)
                if (selected != null && displayValue != null) {
                    applyAndCheckArgument {
                        putParcelable(ARG_S_DELICT_KEY, selected)
                    }
                    mAdapter?.notifyChangeDelict(displayValue)
                }
            }
            // The buttons only close the dialog. A choice takes effect on tapping a list item.
            positiveButton(R.string.sure) { dialog: MaterialDialog ->
                dialog.dismiss()
            }
            negativeButton(R.string.cancel) { dialog: MaterialDialog ->
                dialog.cancel()
            }
        }
    }


    /**
     * 根据上传结果更新上传项的状态和记录的资料
     * */
    private fun updateUploadMediaByResult(
        chooseUri: Uri,
        resultValue: Bundle?
    ) {
        // The URI here is the take URI from runStartUploadMediaTask, and it is the key used to
        // find the item. A null or -1 position only logs an error. A non-null result marks the
        // item Complete and records the response; a null result marks it Fail.
        synchronized(mLockObj) {

            AppUtils.log(msg = "AddMediaEvidence $chooseUri \n resultValue: $resultValue")
            val adapterPosition = mAdapter?.findUploadItemAdapterPosition(chooseUri.toString())
            adapterPosition
                ?.takeIf { it > -1 }
                ?.also { position ->

                    if (resultValue != null) { // resultValue 不为null 则上传成功
                        mAdapter?.notifyChangeUploadMediaItemState(
                            position,
                            UploadMediaState.Complete
                        )
                        // Records the same URI again, now with the response data, in place of the
                        // null-response entry made in onAddMediaEvidence. With no response data,
                        // the item still shows Complete but nothing new is recorded.
                        resultValue.getString("s_upload_api_response_data_key")?.also { responseData ->
                            // 此时 将上传的资料 进行记录
                            applyAndCheckArgument {
                                // Looked up again inside the block and defaults to -1 when the
                                // adapter is gone.
                                val recordPosition: Int =
                                    mAdapter?.findUploadItemAdapterPosition(chooseUri.toString()) ?: -1
                                mSubmitContentRecorder.putUploadedMedia(
                                    recordPosition,
                                    chooseUri.toString(),
                                    responseData
                                )
                            }
                            // The camera stopped the location when it opened: with the first
                            // picture in, it starts again (as UploadMediaResultCallback does).
                            if (!isPositiveEnergy() && mSubmitContentRecorder.isOkOfFirstValue()) {
                                onGetTemporaryLocation()
                            }
                        }
                        // 不是正能量爆料时， 去识别车牌号
                        if (!isPositiveEnergy()) {
                            // The link is added to the spare list before recognition starts, so a
                            // failed recognition, or one skipped because another is running, can
                            // fall back to it.
                            val carPhotoLink = resultValue.getString("s_upload_media_url_result_key")
                            carPhotoLink
                                ?.also {
                                    // 将地址记录到备用车牌链接中，做识别车牌号错误时的补救
                                    mCarPhotoLinkRecorderForSpare.add(it)
                                }
                                ?.also {
                                    // 识别车牌
                                    ensurePlateNumber(it)
                                }
                        }
                    }else {
                        // A failed item can be restarted through the RetryUploadMedia event.
                        mAdapter?.notifyChangeUploadMediaItemState(
                            position,
                            UploadMediaState.Fail
                        )
                    }
                }
                ?: let {
                    Log.e("EvmeToApp", "!!!! updateUploadMediaByResult is error")
                }
        }
    }

    /**
     * Returns before the loading UI is hidden when no config is in the arguments. Otherwise it
     * sets the title, introduction, decoration and grid, and then requests the list content.
     */
    private fun ensureUi() {
        val detailConfigsModel: BusinessDetailConfigsModel =
            arguments?.getParcelable<BusinessDetailConfigsModel>("p_business_detail_config_key") ?: return

        // 隐藏加載ui
        changeLoadingVisibility(View.GONE)

        // 更改标题信息
        view!!.detailTitle.text = detailConfigsModel.name

        val tipDescribe: String? = detailConfigsModel.introduction
        // An introduction that is null or only whitespace hides the view.
        if ( tipDescribe != null && tipDescribe.trim().isNotEmpty() ) {
            view!!.detailIntroduction.text = tipDescribe
        }else {
            view!!.detailIntroduction.visibility = View.GONE
        }

        view!!.detailContent.addItemDecoration(
            mItemDecoration
        )

        // Span example: in positive-energy mode with a count of 3, positions 1 to 3 take 2 of 6
        // spans (three per row). On a normal page with two upload configs, positions 1 and 2 take
        // 3 spans each. Position 0 and everything after the uploads take the full row.
        val gridLayoutManager = GridLayoutManager(
            context,
            SPAN_COUNT
        )
        // 上传资料项按网格排列，其余项占满一行
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Recomputed on every call, so the growing positive-energy count is reflected
                // without replacing the layout manager.
                val uploadEndPosition: Int = DEFAULT_UPLOAD_MEDIA_ITEM_START_POSITION + getUploadMediaItemCount()
                return if (position in DEFAULT_UPLOAD_MEDIA_ITEM_START_POSITION until uploadEndPosition) {
                    if (isPositiveEnergy()) SPAN_ONE_THIRD_SIZE else SPAN_HALF_SIZE
                } else {
                    SPAN_COUNT
                }
            }
        }
        view!!.detailContent.layoutManager = gridLayoutManager

        // 根据配置创建列表内容
        mBusinessDetailViewModel.getDetailContentData(
            getUniqueId(mUniqueIdData)
            , detailConfigsModel
            , isPositiveEnergy()
            , mFormDataHelper
        )
            .observe(viewLifecycleOwner, Observer<ArrayList<Bundle>> { listData ->

                val recycleView: RecyclerView = view!!.detailContent
                // Each emission builds a new adapter and a new notifier over the same recorder and
                // form helper. The adapter is attached to the RecyclerView last.
                val adapter = BusinessDetailAdapter()
                mAdapter = adapter
                adapter.mListData.addAll(listData)
                adapter.notifyItemRangeInserted(0, listData.size)

                mDataNotifier = BusinessDFDataNotifier(
                    adapter,
                    mFormDataHelper,
                    mSubmitContentRecorder,
                    this@BusinessDetailFragment
                )

                recycleView.adapter = adapter
            })
    }



    /**
     * 核心方法，根据动态事件中的资料进行更新此时的 资料信息
     */
    internal fun onReceiveEvent(
        event: BusinessDetailEvent,
        bundle: Bundle
    ) {
        // Defaults to -1 when the item sent no position. onAddMediaEvidence and onEditVideoMedia
        // ignore negative positions.
        val position = bundle.getInt("i_item_position_key", -1)
        when (event) {
            BusinessDetailEvent.ReportNotice -> {
                AppUtils.log(msg = "BusinessDetailFragment onReceiveEvent ReportNotice")
                SimpleDialogFragment.show(parentFragmentManager, bundle.getString("s_notice_dialog_content_key"))
            }
            BusinessDetailEvent.AddMediaEvidence -> { // 相机相关
                AppUtils.log(msg = "BusinessDetailFragment onReceiveEvent AddMediaEvidence")
                // The chooser dialog opens only when the snapshot helper reports that it did not
                // open its camera. Positive-energy mode uses a fixed capture array; other pages
                // use the item's own array or a default.
                val openCameraStatus = mSnapshotHelper.openSnapshotCameraIfAllow(26)
                if (!openCameraStatus) {
                    onAddMediaEvidence(
                        adapterPosition = position,
                        captureEntity = if (isPositiveEnergy()) {
                            R.array.energy_capture_array
                        } else {
                            bundle.getInt(
                                "i_item_capture_key",
                                R.array.report_capture_array1
                            )
                        }
                    )
                }
            }
            BusinessDetailEvent.ResetMedia -> {
                AppUtils.log(msg = "BusinessDetailFragment onReceiveEvent ResetMedia")
                onResetMedia(
                    position
                )
            }
            BusinessDetailEvent.RetryUploadMedia -> {
                AppUtils.log(msg = "BusinessDetailFragment onReceiveEvent RetryUploadMedia")
                onRetryUploadMedia(
                    position
                )
            }
            BusinessDetailEvent.EditVideoMedia -> {
                onEditVideoMedia(
                    position
                )
            }
            // A non-null edited plate is stored. The empty block only rewrites the arguments and
            // reruns validation before the notifier records the change.
            BusinessDetailEvent.UserEditPlate -> {
                val userEditPlateResult: String? = bundle.getString(ARG_S_LICENSE_PLATE_KEY)
                userEditPlateResult?.also {
                    arguments?.putString(ARG_S_LICENSE_PLATE_KEY, it)
                }
                applyAndCheckArgument {

                }
                mDataNotifier?.onRecordItemChange(bundle, event)
            }
            BusinessDetailEvent.UserGetLocation -> {
                AppUtils.log(msg = "BusinessDetailFragment onReceiveEvent UserGetLocation")
                // Marks the location request as user-triggered. The flag is cleared again when the
                // request is refused for lack of media.
                isUserClick = true
                val systemLocationBundle = arguments?.getParcelable<BDLocation>(ARG_P_SYSTEM_LOCATION_KEY)
                systemLocationBundle
                    ?: run { // 没有当前位置时，需要先请求获取当前位置
                        // With no system location yet, permission is requested only after at least
                        // one media item is recorded; otherwise a toast is shown. Both branches
                        // return without opening the map.
                        if ( mSubmitContentRecorder.size() > 0 ) {
                            onGetLocation()
                        }else {
                            Toast.makeText(context, getString(R.string.report_fail), Toast.LENGTH_SHORT).show()
                            isUserClick = false
                        }
                        return
                    }
                // 有当前位置时，切换至定位点选择页面
                onGoLocationMap(
                    bundle.getParcelable<BusinessDetailDynamicItemModel>(
                        "p_item_dynamic_ui_configs_key"
                    )
                )
            }
            BusinessDetailEvent.UserChooseCident -> {
                showDateTimePickerDialog(context, R.string.energy_cident_describe)
            }
            BusinessDetailEvent.UserEditDelict -> {
                onGetSelectBehavior(position)
            }
            BusinessDetailEvent.UserGoLocationMap -> { // 跳转地图位置调整页面
                AppUtils.log(msg = "BusinessDetailFragment onReceiveEvent UserGoLocationMap")
                onGoLocationMap(
                    bundle.getParcelable<BusinessDetailDynamicItemModel>(
                        "p_item_dynamic_ui_configs_key"
                    )
                )
            }
            BusinessDetailEvent.UserSubmit -> {
                // 提交资料
                onSubmit(
                    position
                )
            }
            // Non-blank text is stored. Blank or null text removes the key, so getPosition falls
            // back to the view text.
            BusinessDetailEvent.UserEditPiace -> {
                applyAndCheckArgument {
                    bundle.getString(ARG_S_POSTION_KEY).takeUnless { it.isNullOrBlank() }
                        ?.let { putString(ARG_S_POSTION_KEY, it) } ?: remove(ARG_S_POSTION_KEY)
                }
            }
            // Stores the event's text under ARG_S_USER_SUMMARIZE_KEY, using the same rule that
            // blank text removes the key, and then passes the event to the notifier.
            BusinessDetailEvent.UserChooseDelict -> {
                applyAndCheckArgument {
                    bundle.getString(ARG_S_USER_SUMMARIZE_KEY).takeUnless { it.isNullOrBlank() }
                        ?.let { putString(ARG_S_USER_SUMMARIZE_KEY, it) } ?: remove(ARG_S_USER_SUMMARIZE_KEY)
                }
                mDataNotifier?.onRecordItemChange(bundle, event)
            }
            BusinessDetailEvent.UserDynamicRecordItemChange -> {
                mSelectedHelper.showSelectedDialog(bundle)
            }
        }
    }

    /**
     * The recorded media for the item's URI is removed first, which reruns validation. In
     * positive-energy mode the grid is then reshaped; other pages just return the item to Wait.
     */
    private fun onResetMedia(adapterPosition: Int) {
        val beforeMediaCount = mSubmitContentRecorder.size()
        AppUtils.log(msg = "onResetMedia $adapterPosition isPositiveEnergy: ${isPositiveEnergy()} before ${mPositiveUploadImageCount.get()}")
        // 重置时直接删掉对应的已记录资料
        applyAndCheckArgument {

            mAdapter?.findUploadItemChooseUri(adapterPosition)?.also {

                mSubmitContentRecorder.removeUploadMedia(it)
            }
        }

        if (isPositiveEnergy()) {
            // Example for a full grid: count 9, 9 recorded before, reset at position 4. The item
            // is removed and a Wait item is added at (9-1)+1 = 9, so the grid keeps 9 slots with
            // the empty one last. Otherwise the count drops by one, for example from 5 to 4, and
            // the item is removed.
            if (mPositiveUploadImageCount.get() >= POSITIVE_ENERGY_MAX_UPLOAD_SIZE
                && beforeMediaCount >= POSITIVE_ENERGY_MAX_UPLOAD_SIZE
            ) { // 达到上传上限后，重置时移除该项并在末尾补一个待上传项

                mAdapter?.mListData?.getOrNull(adapterPosition)?.also { bundle: Bundle ->

                    mAdapter?.mListData?.remove(bundle)
                }
                val endGridPosition: Int =
                    (mPositiveUploadImageCount.get() - 1) + DEFAULT_UPLOAD_MEDIA_ITEM_START_POSITION
                AppUtils.log(msg = "onResetMedia isPositiveEnergy 'max' endGridPosition: $endGridPosition")
                mAdapter?.mListData?.add(endGridPosition, Bundle().apply {

                    putInt("i_item_type_key", DetailItemType.ImageUpload.itemType)
                    putString(
                        "s_event_receiver_id_key",
                        getUniqueId(mUniqueIdData)
                    )
                    putBoolean("b_positive_energy_flag_key", true)
                    putString("s_upload_media_state_key", UploadMediaState.Wait.name)
                })

            } else {

                mItemDecoration.gridAreaCount = mPositiveUploadImageCount.decrementAndGet()
                mAdapter?.notifyRemoveDetailItem(adapterPosition)

            }

            // Rebinds the whole upload range so that spans and decoration follow the new count.
            mAdapter?.notifyItemRangeChanged(
                DEFAULT_UPLOAD_MEDIA_ITEM_START_POSITION,
                mItemDecoration.gridAreaCount
            )
        } else {
            mAdapter?.notifyChangeUploadMediaItemState(adapterPosition, UploadMediaState.Wait)
        }
    }


    /**
     * 上传媒体资料
     * */
    fun onAddMediaForReport(takeMediaUri: Uri, previewPicUri: Uri, takeMediaTime: String?, position: Int) {
        // Puts an existing slot into Uploading with its take URI, preview URI and time text. It is
        // used on normal pages and for the last positive-energy slot.
        AppUtils.log(msg = "onAddMediaForReport position: $position chooseUri: $previewPicUri")
        mAdapter?.notifyChangeUploadMediaItemState(
            position,
            UploadMediaState.Uploading,
            takeMediaUri.toString(),
            previewPicUri.toString(),
            takeMediaTime
        )
    }

    /**
     * 上传爆料
     * */
    private fun onAddMediaForEnergy(takeMediaUri: Uri, chooseUri: Uri, duration: String?, adapterPosition: Int) {
        // Grows the count and decoration, then inserts a new Uploading item at the tapped
        // position, which pushes the tapped Wait slot one place down. For example, count 1 with
        // its slot at position 1 becomes count 2 with the slot at position 2.
        mItemDecoration.gridAreaCount = mPositiveUploadImageCount.incrementAndGet()
        val data: Bundle = Bundle().apply {

            putInt("i_item_type_key", DetailItemType.ImageUpload.itemType)
            putString(
                "s_event_receiver_id_key",
                getUniqueId(mUniqueIdData)
            )
            putBoolean("b_positive_energy_flag_key", true)
            putString("s_upload_media_preview_image_uri_key", chooseUri.toString())
            putString("s_upload_media_take_uri_key", takeMediaUri.toString())
            putString("s_upload_video_time_key", duration)
            putString("s_upload_media_state_key", UploadMediaState.Uploading.name)

        }

        mAdapter?.mListData?.add(adapterPosition, data)

        mAdapter?.notifyItemInserted(adapterPosition)
        mAdapter?.notifyItemRangeChanged(DEFAULT_UPLOAD_MEDIA_ITEM_START_POSITION, mItemDecoration.gridAreaCount)


        AppUtils.log(msg = "onAddMediaForEnergy position:$adapterPosition mUploadImageCount: $mPositiveUploadImageCount $chooseUri")
    }

    /**
     * Needs a BusinessDetailActivity and a non-negative position. Opens the media chooser with the
     * mode's duration limit. The callback checks the result, rejects long positive-energy videos
     * and duplicates, records a placeholder, updates the list and starts the upload.
     */
    private fun onAddMediaEvidence(adapterPosition: Int, captureEntity: Int) {

        val curActivity: BusinessDetailActivity = getBusinessDetailActivity() ?: return

        if (adapterPosition < 0) return

        curActivity.mUploadImagePresent.openMediaSourceChooserDialog(
            captureEntity,
            Bundle().apply {
                putInt("s_duration_limit_key", getVideoDurationLimitValue())
                putBoolean("b_only_image_flag_key", false)
            },
            AppTakeAndUploadMediaPresent.OnTakeMediaCallback { resultValue: Bundle? ->

                AppUtils.log(msg = "AddMediaEvidence takeMediaData $resultValue ")
                resultValue ?: return@OnTakeMediaCallback

                val chooseUri: Uri = resultValue.getParcelable<Uri>("p_media_preview_image_uri_key")
                    ?: return@OnTakeMediaCallback
                val takeUri: Uri = resultValue.getParcelable<Uri>("p_take_target_media_uri_key")
                    ?: return@OnTakeMediaCallback

                val timeLimitString: String? = resultValue.getString("s_video_time_mills_key")
                if (timeLimitString != null && isPositiveEnergy()) {
                    // 正能量视频时长不能超过限制
                    val durationSeconds: Int = (timeLimitString.toIntOrNull() ?: 0) / 1000
                    if ( durationSeconds > getVideoDurationLimitValue() ) {

                        Toast.makeText(curActivity, R.string.upload_exceed_max_duration_tip, Toast.LENGTH_SHORT)
                            .show()
                        return@OnTakeMediaCallback
                    }
                }

                // 将转换为可阅读的视频时间长度
                val videoDurationTimeMills = timeLimitString.convertUploadUiTimeDescribe()

                // Duplicates are detected by take URI string.
                if (mSubmitContentRecorder.contains(takeUri.toString())) {
                    Toast.makeText(curActivity, R.string.upload_repeated_media_res, Toast.LENGTH_SHORT).show()
                    return@OnTakeMediaCallback
                }
                // The placeholder is recorded before the upload so that picking the same media
                // again is caught by the duplicate check above.
                mSubmitContentRecorder.putUploadedMedia( adapterPosition, takeUri.toString(), null )


                if ( isPositiveEnergy() ) {

                    // Below the limit a new item is inserted; at the limit the tapped slot is
                    // filled in place. For example, count 8 inserts and becomes 9, and the next
                    // pick at count 9 reuses the last slot.
                    if (mPositiveUploadImageCount.get() < POSITIVE_ENERGY_MAX_UPLOAD_SIZE) {

                        onAddMediaForEnergy(
                            takeMediaUri = takeUri,
                            chooseUri = chooseUri,
                            duration = videoDurationTimeMills,
                            adapterPosition = adapterPosition
                        )
                    }else {

                        onAddMediaForReport(
                            takeUri,
                            chooseUri,
                            videoDurationTimeMills,
                            adapterPosition
                        )
                    }
                }else {

                    onAddMediaForReport(
                        takeUri,
                        chooseUri,
                        videoDurationTimeMills,
                        adapterPosition
                    )
                }

                // Started only after the list item exists, so the result lookup in
                // updateUploadMediaByResult can find it.
                runStartUploadMediaTask(takeUri)
            }
        )
    }

    /**
     * Opens the video trimmer for the item's URI. Nothing happens without that URI, the activity,
     * or a non-negative position.
     */
    private fun onEditVideoMedia(adapterPosition: Int) {
        AppUtils.log(msg = "BusinessDetailFragment onReceiveEvent onEditVideoMedia")

        mAdapter?.findUploadItemChooseUri(adapterPosition)?.also { chooseUri: String ->

            getBusinessDetailActivity() ?.run {

                if (adapterPosition < 0) return

                mUploadImagePresent.startVideoTrimmer(chooseUri)
            }
        }
    }

    /**
     * A null config shows nothing.
     */
    fun handlerSelectBehavior(context: Context, selectBehaviorConfigModel: SelectBehaviorConfigsModel?) {
        // 动态获取选择行为方式
        if (selectBehaviorConfigModel != null) {
            showDelictChooseDialog(
                context,
                selectBehaviorConfigModel.list
            )
        }
    }

    /**
     * 结果回调处理
     * */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppUtils.log(msg = "BusinessDetailFragment in onActivityResult requestCode: $requestCode resultCode: $resultCode")
        // The snapshot helper handles its own results first. Only results it does not consume
        // reach the map-pick branch.
        if (mSnapshotHelper.onActivityResult(requestCode, resultCode, data)) {
            return
        }

        data?.run {

            if (requestCode == USER_SELECTED_REQUEST_CODE
                && resultCode == USER_SELECTED_RESULT_OK_CODE
            ) {
                // Applies the picked location through LocationResultWriter onto the arguments and
                // then reruns validation.
                applyAndCheckArgument(LocationResultWriter(this, this@BusinessDetailFragment))
            }
        }
    }

    /**
     * 权限回调处理
     * */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AppUtils.log(msg = "BusinessDetailFragment in onRequestPermissionsResult")
    }

    override fun onStop() {
        super.onStop()
        // Location updates end whenever the fragment stops.
        AppLocationHelper.appLocationHelper.stopLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
        mCustomDatePicker?.onDestroy()
        mTipMaterialDialog?.let { dialog ->
            dialog.dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Treated as finishing when there is no activity, which skips the camera.
        val isFinishing: Boolean = activity?.isFinishing ?: true
        AppUtils.log(msg = "onViewCreated openSnapshotCameraIfAllow isFinishing: $isFinishing mHasBeenOpenWhenCreate:$mHasBeenOpenWhenCreate  savedInstanceState:$savedInstanceState arguments: $arguments")

        if ( !isFinishing && !mHasBeenOpenWhenCreate ) {
            // 进入页面就打开相机
            mHasBeenOpenWhenCreate = mSnapshotHelper.openSnapshotCameraIfAllow()
        }

        this.view!!.detailBackLayout.setOnClickListener {
            // 销毁当前页面
            activity?.finish()
        }

        // Positive-energy pages show the loading UI and wait for the fetched config. Other pages
        // build the list right away from their arguments.
        if ( isPositiveEnergy() ) {
            // 显示加载动画
            changeLoadingVisibility(View.VISIBLE)
            // 需要从网络获取配置信息
            mBusinessDetailViewModel.getPositiveEnergyData()
                .observe(viewLifecycleOwner, Observer<Bundle> { result: Bundle ->

                    val isExpire: Boolean = result.getBoolean(BusinessDetailViewModel.B_AUTHORIZED_EXPIRED_KEY, false)
                    // On expiry the user info is cleared and the same activity is restarted with
                    // the same arguments, and then the old one finishes.
                    if ( isExpire ) { // 重新登陆
                        activity?.let { oldActivity ->

                            Toast.makeText(oldActivity, R.string.authorized_expire_tip, Toast.LENGTH_SHORT).show()
                            UserInfoStore().clear()
                            val intent = Intent(oldActivity, BusinessDetailActivity::class.java)
                            arguments?.let {
                                intent.putExtras(it)
                            }
                            oldActivity.startActivity(intent)
                            oldActivity.finish()
                        }
                    }else {
                        val configsModel: BusinessDetailConfigsModel? =
                            result.getParcelable(BusinessDetailViewModel.P_TYPE_DETAIL_CONFIGS_DATA_KEY)
                        if (configsModel != null) {
                            try {
                                // The fetched config is stored in the arguments before onInitUi,
                                // because ensureUi reads it from there.
                                val cacheArgument: Bundle = arguments ?: Bundle()
                                cacheArgument.putParcelable("p_business_detail_config_key", configsModel)
                                arguments = cacheArgument
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            onInitUi()
                        } else {
                            // 隐藏加载动画
                            this@BusinessDetailFragment.view!!.detailLoadingBar.visibility = View.GONE
                            Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        } else {
            onInitUi()
        }
    }


    private fun onInitUi() {
        // The list is set up first. The block passes its value to a ReceiveEventHandler for this
        // fragment and then requests location permission.
        ensureUi()

        applyIdentityValue {
            ReceiveEventHandler(this).invoke(it)
            onGetTemporaryLocation()
        }
    }

    /**
     * 开始上传资料
     * */
    fun runStartUploadMediaTask(takeMediaUri: Uri) {
        // The same take URI is passed to updateUploadMediaByResult, where it is the key used to
        // find the item. Without a BusinessDetailActivity nothing is uploaded.
        getBusinessDetailActivity() ?.run {
            mUploadImagePresent?.startUpload(
                takeMediaUri,
                AppUploadFileHelper.OnUploadMediaCallback { resultValue: Bundle? ->
                    updateUploadMediaByResult(takeMediaUri, resultValue)
                }
            )
        }
    }

    /**
     * Sets the item back to Uploading and restarts the upload for its stored URI. Any exception is
     * only logged.
     */
    private fun onRetryUploadMedia(adapterPosition: Int) {
        mAdapter?.findUploadItemChooseUri(adapterPosition)?.also { chooseUri: String ->

            try {
                mAdapter?.notifyChangeUploadMediaItemState(adapterPosition, UploadMediaState.Uploading)
                // 重新上传该媒体资源
                runStartUploadMediaTask(Uri.parse(chooseUri))
            } catch (e: Exception) {
                AppUtils.log(msg = "onRetryUploadMedia Exception: ${e.message}")
            }
        }
    }

    // 根据上传后的照片链接识别车牌号
    private fun ensurePlateNumber(carPhotoLink: String) {
        // Only one recognition runs at a time. A call made during one returns at once, but its
        // link stays in the spare list for the fallback. Recognition runs only when no plate is
        // stored yet.
        if (isRecognizing.get()) {
            AppUtils.log(msg = "ensurePlateNumber isRecognizing")
            return
        }
        AppUtils.log(msg = "ensurePlateNumber carPhotoLink: $carPhotoLink")
        getLicensePlate() ?: kotlin.run { // 只有在本地没有值的时候，才提供识别车牌号

            isRecognizing.set(true)
            mBusinessDetailViewModel.getCarNumberData(carPhotoLink)
                .observe(viewLifecycleOwner, Observer<String?> { localCarNumberResult: String? ->
                    isRecognizing.set(false)
                    AppUtils.log(msg = "ensurePlateNumber result: $localCarNumberResult")
                    // The link just tried is dropped so that the fallback never repeats it.
                    mCarPhotoLinkRecorderForSpare.remove(carPhotoLink)
                    // 长度不大于6的识别结果视为无效
                    val checkedCarNum: String? = if (localCarNumberResult != null && localCarNumberResult.length > 6)  {
                        localCarNumberResult
                    }else {
                        null
                    }
                    // 识别成功
                    if (checkedCarNum != null) {

                        applyAndCheckArgument {
                            putString(ARG_S_LICENSE_PLATE_KEY, checkedCarNum)
                        }
                        // 将识别出的车牌号填入车牌号输入项
                        mDataNotifier?.notifyChangePlateItem(plateNumber = checkedCarNum)
                        AppUtils.log(msg = "ensurePlateNumber in checkedCarNum: $checkedCarNum")

                        // Once a plate is found, the remaining fallback links are discarded.
                        mCarPhotoLinkRecorderForSpare.clear()
                    } else {

                        val size: Int = mCarPhotoLinkRecorderForSpare.size
                        if (size > 0) {
                            // The most recently added link is tried next. If it is not a valid
                            // URL, the chain stops there.
                            val recordedLinkUrl: String? = mCarPhotoLinkRecorderForSpare.removeAt(size - 1)

                            recordedLinkUrl
                                ?.also {
                                    AppUtils.log(msg = "ensurePlateNumber in recursion recordedLinkUrl: $it")
                                }?.takeIf {
                                    URLUtil.isValidUrl(it)
                                }?.also {

                                    // 再次尝试识别，此时已经移除了上一个不成功的地址
                                    ensurePlateNumber(it)
                                }
                        }

                    }

                })
        }
    }

    /**
     * Returns null when hosted by any other activity.
     */
    private fun getBusinessDetailActivity(): BusinessDetailActivity? {
        return activity as? BusinessDetailActivity
    }

    /**
     * A value in the arguments wins over the view text. This is called only when the place view
     * exists.
     */
    private fun getPosition(): String {
        // 优先使用参数中的数据
        arguments?.getString(ARG_S_POSTION_KEY)?.also {

            return it
        }
        return view!!.piaceContent?.text.toString()
    }

    private fun getDescribe(): String? {
        arguments?.getString(ARG_S_USER_SUMMARIZE_KEY)?.also {

            return it
        }
        return view!!.summarizeContent?.text?.toString()
    }

    /**
     * A value from the arguments is returned as it is. View text counts only when it is not blank
     * after trimming; otherwise the result is null.
     */
    private fun getDescribeJudge(): String? {
        arguments?.getString(ARG_S_USER_SUMMARIZE_KEY)?.also {

            return it
        }
        view!!.summarizeContent?.text?.takeIf {
            it.trim().isNotEmpty()
        }?.also {

            return it.toString()
        }
        return null
    }

    /**
     * @return 地点
     * */
    private fun getPositionJudge(): String ?{
        // The argument value wins. Otherwise any non-empty view text counts, including whitespace.
        arguments?.getString(ARG_S_POSTION_KEY)?.also {

            return it
        }
        return view!!.piaceContent?.text?.length?.takeIf {
            it > 0
        }?.let {
            view!!.piaceContent?.text?.toString()
        }
    }

    /**
     * @return 时间
     * */
    private fun getUploadTimeJudge(): String ?{
        // Same rule as getPositionJudge, applied to the time key and view.
        arguments?.getString(ARG_S_TIME_KEY)?.also {

            return it
        }
        return view!!.cidentContent?.text?.length?.takeIf {
            it > 0
        }?.let {
            view!!.cidentContent?.text?.toString()
        }
    }


    /**
     * @return 车牌号
     * */
    private fun getLicensePlate(): String? {
        // Reads only the arguments; an empty string counts as no plate.
        arguments?.getString(ARG_S_LICENSE_PLATE_KEY)?.takeIf { plate ->
            plate.length > 0
        }?.also {
            return it
        }
        return null
    }

    private fun getSelectBehaviorJudge(): String?{
        // The chosen model's value wins. Otherwise non-empty view text is used.
        arguments?.getParcelable<ItemSelectBehaviorConfigsModel>(ARG_S_DELICT_KEY)?.also {
            it.value?.also {
                return it
            }
        }
        view!!.delictContent?.text?.takeIf {
            it.isNotEmpty()
        }?.also {
            return it.toString()
        }
        return null
    }

    /**
     * 必须上传的资料数量
     * */
    internal fun getMustUploadMediaItemCount(): Int {
        // Defaults to 1 when there is no config or no count.
        return arguments?.getParcelable<BusinessDetailConfigsModel>("p_business_detail_config_key")
            ?.apiMustUploadCount ?: 1
    }

    private fun getUploadTime(): String{
        // The argument value wins. This is called only when the time view exists.
        arguments?.getString(ARG_S_TIME_KEY)?.also {

            return it
        }
        return view!!.cidentContent?.text.toString()
    }

    private fun getSelectBehavior(): String{
        // 行为参数
        arguments?.getParcelable<ItemSelectBehaviorConfigsModel>(ARG_S_DELICT_KEY)?.also {
            // The chosen model is sent as Gson JSON, URL-encoded as UTF-8.
            return URLEncoder.encode(Gson().toJson(it), "utf-8")
        }

        return ""
    }

    /**
     * 视频时长上限（秒）
     * */
    private fun getVideoDurationLimitValue(): Int {
        // The limit in seconds: 180 in positive-energy mode and 15 otherwise. It is passed to the
        // chooser and checked again on the picked video.
        return if (isPositiveEnergy()) 180 else 15
    }

    /**
     * 判断是否为正能量
     * */
    internal fun isPositiveEnergy(): Boolean {
        // False when there are no arguments.
        arguments?.let {
            return it.getBoolean("b_positive_energy_flag_key", false)
        }
        return false
    }

    /**
     * The single write path for user values. The block runs on the arguments (or on a new Bundle
     * if there are none), which are then reassigned. setArguments throws once the fragment's state
     * is saved, so the exception is only printed. Validation then goes to the dynamic-item
     * notifier if the config has dynamic items, or to checkUserInputArgument otherwise.
     */
    internal fun applyAndCheckArgument(block: Bundle.() -> Unit) {
        try {
            val cacheArgument: Bundle = arguments ?: Bundle()
            cacheArgument.block()
            arguments = cacheArgument
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val dynamicItems = getDetailConfigsModel()?.dynamicItems
        if ( dynamicItems != null && !dynamicItems.isEmpty() ) {
            // 检查动态配置的合法性
            mDataNotifier?.onUpdateSubmitTip()
            return
        }
        checkUserInputArgument()
    }

    fun getDetailConfigsModel(): BusinessDetailConfigsModel? {
        return arguments?.getParcelable("p_business_detail_config_key")
    }

    /**
     * 获取上传资料的 数据项数量
     * */
    fun getUploadMediaItemCount(): Int {
        // In positive-energy mode this is the live grid count. Otherwise it is the number of
        // configured upload items, or 1.
        return if (isPositiveEnergy()) {
            mPositiveUploadImageCount.get()
        }else {
            arguments?.getParcelable<BusinessDetailConfigsModel>("p_business_detail_config_key")
                ?.uploadUiConfigs?.list?.size ?: 1
        }
    }

    companion object {

        /**
         * Keys for values stored in the fragment arguments and read by validation, submission and
         * the map screen.
         */
        const val ARG_P_SYSTEM_LOCATION_KEY = "arg_p_system_location_key"

        const val ARG_S_POSTION_KEY = "arg_s_postion_key"

        const val ARG_S_TIME_KEY = "arg_s_time_key"

        const val ARG_S_LICENSE_PLATE_KEY = "arg_s_license_plate_key"

        const val ARG_S_DELICT_KEY = "arg_s_delict_key"

        const val ARG_S_USER_SUMMARIZE_KEY = "arg_s_user_summarize_key"

        /**
         * 上传资料项在列表中的起始位置
         * */
        const val DEFAULT_UPLOAD_MEDIA_ITEM_START_POSITION = 1

        /**
         * 爆料最大上传数
         * */
        const val POSITIVE_ENERGY_MAX_UPLOAD_SIZE: Int = 9

        const val BACK_TO_HOME_PAGE = "back_to_homepage"

        /**
         * 网格总列数
         * */
        const val SPAN_COUNT: Int = 6

        /**
         * 占一半列数
         * */
        const val SPAN_HALF_SIZE: Int = 3

        /**
         * 占三分之一列数
         * */
        const val SPAN_ONE_THIRD_SIZE: Int = 2

        /**
         * Holds the user-picked location read by validation, submission and onGoLocationMap.
         */
        const val ARG_P_USER_LOCATION_KEY = "arg_p_user_location_key"

        /**
         * 普通页面打开地图选点页面的请求码
         * */
        const val USER_SELECTED_REQUEST_CODE: Int = 12

        /**
         * 地图选点页面返回成功的结果码
         * */
        const val USER_SELECTED_RESULT_OK_CODE: Int = 13

        /**
         * Copies the given arguments into a fresh Bundle and attaches it to a new fragment. A null
         * argument leaves that Bundle empty.
         */
        fun newInstance(args: Bundle?): BusinessDetailFragment {
            val fragment = BusinessDetailFragment()
            try {
                val arguments: Bundle = fragment.arguments ?: Bundle()
                if (args != null) {
                    arguments.putAll(args)
                }
                fragment.arguments = arguments
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return fragment
        }
    }
}
