/*
 * Keeps the dynamic form's recorded values, its rows and its submit row in agreement. Changes
 * arrive through onRecordItemChange, notifyChangePlateItem and notifyChangeLocationItem. Each
 * updates the row's Bundle where needed, adds or removes the field's value in the form helper,
 * then calls onUpdateSubmitTip. That method checks the recorded media before the form helper's own
 * check and tells the adapter whether submit may go. onSubmit reads the helper's fields into API
 * parameters and passes them with the media to the fragment's view model, marking the fragment as
 * submitting.
 */
package cn.evmeto.traffic.ui.business.dynamic

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import app.core.ui.location.LocationState
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.event.BusinessDetailEvent
import cn.evmeto.traffic.repository.model.BDItemType
import cn.evmeto.traffic.repository.model.BusinessSelectItemModel
import cn.evmeto.traffic.ui.business.detail.BusinessDetailAdapter
import cn.evmeto.traffic.ui.business.detail.BusinessDetailFragment
import cn.evmeto.traffic.ui.business.detail.DetailItemType
import cn.evmeto.traffic.ui.business.detail.SubmitResultObserver
import cn.evmeto.traffic.ui.common.AppBaseTextView
import cn.evmeto.traffic.ui.common.AppBaseViewModel
import cn.evmeto.traffic.ui.extensions.toApiPositionValue
import com.baidu.location.BDLocation
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import cn.evmeto.traffic.utils.AppUtils

/**
 * Keeps the dynamic form's values (in [formHelper]) in step with its rows (in [adapter]): records what
 * the rows report, re-checks the form for the submit row, and submits a dynamic form.
 */
class BusinessDFDataNotifier(
    private val adapter: BusinessDetailAdapter,
    private val formHelper: BusinessDFInputFormHelper,
    private val recorder: SubmitContentRecorder,
    private val fragment: BusinessDetailFragment
) {

    /**
     * The form is dynamic when the fragment's config has at least one dynamic item; a null config
     * or an empty list means a static form.
     */
    private fun isDynamicForm(): Boolean = !fragment.getDetailConfigsModel()?.dynamicItems.isNullOrEmpty()

    /**
     * Records a row's new value (the event carries it under the row's value keys) and re-checks the form.
     */
    fun onRecordItemChange(bundle: Bundle, event: BusinessDetailEvent) {
        AppUtils.log(null, "BusinessDFDataNotifier onRecordItemChange $event")
        // Only rows of the dynamic part are recorded; fixed rows, and every row of a static form,
        // are ignored.
        if (!isDynamicForm() || !BusinessDFDataNotifierKt.isDynamicItem(bundle)) return
        // A row counts as filled when it has a non-empty plate number or summary text, or a
        // selected option. For example, a summary cleared to "" removes the field's value, so the
        // required-field check sees it as empty again.
        val hasValue = listOf("s_auto_plate_number_key", "arg_s_user_summarize_key")
            .any { !bundle.getString(it).isNullOrEmpty() } || bundle.getParcelable<BusinessSelectItemModel>("p_selected_item_obj_key") != null
        if (hasValue) {
            BusinessDFDataNotifierKt.addUserInputValue(formHelper, bundle)
        } else {
            BusinessDFDataNotifierKt.removeUserInputValue(formHelper, bundle)
        }
        onUpdateSubmitTip()
    }

    /**
     * The media first, then the first required field left empty, decide whether submit may go.
     */
    fun onUpdateSubmitTip() {
        // Media are checked first. With 2 media required and only 1 recorded, or 2 recorded but
        // one still uploading, submit is refused with the upload tip and the form helper is not
        // asked.
        val mustUploadCount = fragment.getMustUploadMediaItemCount()
        if (recorder.size() < mustUploadCount || !recorder.isOkOfAllValue()) {
            adapter.notifyChangeSubmitItem(false, fragment.getString(R.string.upload_media_tip))
            return
        }
        // Only once the media are complete does the form helper decide, passing whether the form
        // is complete and which tip to show.
        formHelper.checkedInputForm { isOk, tip ->
            adapter.notifyChangeSubmitItem(isOk, tip)
        }
    }

    fun notifyChangePlateItem(plateNumber: String) {
        // If the list has no plate row, there is nothing to update.
        val position = adapter.findItemPosition(DetailItemType.PlateNumber) ?: return
        // The list's own Bundle is changed in place before the adapter is notified, so the redrawn
        // row shows the new plate.
        val bundle = adapter.mListData[position].apply { putString("s_auto_plate_number_key", plateNumber) }
        BusinessDFDataNotifierKt.notifyItemDataChange(adapter, position, bundle)
        // A plate row outside the dynamic part, or in a static form, is only redrawn.
        if (isDynamicForm() && BusinessDFDataNotifierKt.isDynamicItem(bundle)) {
            BusinessDFDataNotifierKt.addUserInputValue(formHelper, bundle)
            onUpdateSubmitTip()
        }
    }

    /**
     * Java callers also get an overload without the description.
     */
    @JvmOverloads
    fun notifyChangeLocationItem(state: LocationState, describe: String? = null) {
        val position = adapter.findItemPosition(DetailItemType.Location) ?: return
        val bundle = adapter.mListData[position].apply {
            putString("s_location_state_key", state.name)
            // A null description keeps the one already in the Bundle.
            describe?.let { putString("s_location_describe_key", it) }
        }
        BusinessDFDataNotifierKt.notifyItemDataChange(adapter, position, bundle)
        if (isDynamicForm() && BusinessDFDataNotifierKt.isDynamicItem(bundle)) {
            // Only a completed location counts as a value; any other state removes it, so a
            // required location blocks submit until locating completes.
            if (state == LocationState.Complete) {
                BusinessDFDataNotifierKt.addUserInputValue(formHelper, bundle)
            } else {
                BusinessDFDataNotifierKt.removeUserInputValue(formHelper, bundle)
            }
            onUpdateSubmitTip()
        }
    }

    /**
     * Sends a dynamic form: its media and each field's value under the field's API key.
     *
     * @return true when the form is dynamic (the submit is handled here), false for a static form
     */
    fun onSubmit(position: Int): Boolean {
        // Returning false lets the caller submit a static form its own way. Every later path
        // returns true, because the submit was either handled or refused here.
        if (!isDynamicForm()) return false
        // A tap while a submit is in flight does nothing.
        if (fragment.isSubmitting) return true
        val configsModel = fragment.getDetailConfigsModel() ?: return true
        // This is null while no media is recorded or one is still uploading; in that case the user
        // is told to upload and nothing is sent.
        val mediasInfo = recorder.positionApiMediaInfoParams ?: run {
            Toast.makeText(fragment.context, R.string.upload_media_tip, Toast.LENGTH_SHORT).show()
            return true
        }
        val arguments = fragment.arguments
        // A location picked by the user wins over the system fix; with neither, position stays
        // null and the location field is left out.
        val position = arguments?.getParcelable<ReverseGeoCodeResult>(BusinessDetailFragment.ARG_P_USER_LOCATION_KEY)
            ?.toApiPositionValue()
            ?: arguments?.getParcelable<BDLocation>(BusinessDetailFragment.ARG_P_SYSTEM_LOCATION_KEY)?.toApiPositionValue()
        val formParams = HashMap<String, String>()
        // Each field's value is read from its saved row Bundle according to the field's type. A
        // null result, such as an unsupported type or an unfilled field, leaves that key out of
        // the map.
        formHelper.forEachFormParams { type, key, value ->
            when (type) {
                BDItemType.LicensePlate -> value?.getString("s_auto_plate_number_key")
                BDItemType.Location -> position
                BDItemType.TextInput -> value?.getString("arg_s_user_summarize_key")
                BDItemType.SelectOption -> value?.getParcelable<BusinessSelectItemModel>("p_selected_item_obj_key")?.selectValue
                BDItemType.UnSupport -> null
            }?.let { formParams[key] = it }
        }
        AppUtils.log(null, "BusinessDFDataNotifier onSubmit formParams: $formParams")

        // The flag and the loading views are set before the request starts, so the isSubmitting
        // check above stops a second submit.
        fragment.isSubmitting = true
        fragment.view?.findViewById<ProgressBar>(R.id.submitLoading)?.visibility = View.VISIBLE
        fragment.view?.findViewById<AppBaseTextView>(R.id.submitText)?.setText(R.string.submit_btn_loading_text)
        // A missing project id is sent as an empty string. The result becomes a success flag plus
        // message and goes to the shared submit observer, tied to the fragment's view lifecycle.
        fragment.mBusinessDetailViewModel.submitReportData(configsModel.projectId ?: "", mediasInfo, formParams)
            .observe(fragment.viewLifecycleOwner) { result ->
                SubmitResultObserver<Pair<Boolean, String>>(fragment).onChanged(
                    Pair(AppBaseViewModel.isSuccess(result), AppBaseViewModel.getApiMsg(result) ?: "")
                )
            }
        return true
    }
}
