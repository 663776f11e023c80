/*
 * Lets the user pick an option for a dynamic select row and applies the choice. showSelectedDialog
 * lists the row's options. A pick writes the option into the row's Bundle, redraws the row and
 * records it through the fragment's data notifier. If the option names a detail API, the view
 * model loads that form. On success, the upload area's title and every row from the first dynamic
 * one onward are replaced by the new form's, and the submit row is then re-checked.
 */
package cn.evmeto.traffic.ui.business.dynamic

import android.os.Bundle
import android.widget.Toast
import cn.evmeto.traffic.event.BusinessDetailEvent
import cn.evmeto.traffic.repository.model.BusinessDetailConfigsModel
import cn.evmeto.traffic.repository.model.BusinessSelectItemModel
import cn.evmeto.traffic.ui.business.detail.BusinessDetailFragment
import cn.evmeto.traffic.ui.business.detail.BusinessDetailViewModel
import cn.evmeto.traffic.ui.common.AppBaseViewModel
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems

/**
 * The choice of a dynamic select row: a list of its options; the chosen one is recorded, and an option
 * that brings its own form (detailApi) replaces the dynamic rows with that form's.
 */
class BusinessDFSelectedHelper(private val fragment: BusinessDetailFragment) {

    fun showSelectedDialog(bundle: Bundle) {
        // Nothing is shown when the fragment is detached, the row has no item model, or the item
        // has no options.
        val context = fragment.context ?: return
        val itemModel = BusinessDFDataNotifierKt.getDynamicItemObj(bundle) ?: return
        val options = itemModel.options?.takeIf { it.isNotEmpty() } ?: return
        // The position and receiver id are read now and used after the pick; a missing position
        // gives -1, which onSelected drops through getOrNull.
        val position = bundle.getInt("i_item_position_key", -1)
        MaterialDialog(context).show {
            title(text = itemModel.label)
            // An option with a null label is shown as an empty line.
            listItems(items = options.map { it.selectLabel ?: "" }) { _, index, _ ->
                onSelected(position, bundle.getString("s_event_receiver_id_key"), options[index])
            }
        }
    }

    private fun onSelected(position: Int, receiverId: String?, option: BusinessSelectItemModel) {
        val adapter = fragment.mAdapter ?: return
        val row = adapter.mListData.getOrNull(position) ?: return
        row.putParcelable("p_selected_item_obj_key", option)
        BusinessDFDataNotifierKt.notifyItemDataChange(adapter, position, row)
        fragment.mDataNotifier?.onRecordItemChange(row, BusinessDetailEvent.UserDynamicRecordItemChange)
        // Only an option with a non-blank detail API changes the form; a plain option stops once
        // recorded, as does a pick with no receiver id.
        val detailApi = option.detailApi?.takeIf { it.isNotBlank() } ?: return
        onChangeReportType(receiverId ?: return, detailApi)
    }

    private fun onChangeReportType(receiverId: String, detailApi: String) {
        fragment.mBusinessDetailViewModel.getReportTypeDetailConfig(
            receiverId, detailApi, fragment.mFormDataHelper, fragment.getDetailConfigsModel()
        ).observe(fragment.viewLifecycleOwner) { result ->
            val newRows = result.getParcelableArrayList<Bundle>(BusinessDetailViewModel.PA_NEW_REPORT_TYPE_CONFIGS_DATA_KEY)
            val adapter = fragment.mAdapter
            if (!AppBaseViewModel.isSuccess(result) || newRows == null || adapter == null) {
                Toast.makeText(fragment.context, AppBaseViewModel.getApiMsg(result), Toast.LENGTH_SHORT).show()
                return@observe
            }
            // The new config replaces the one kept in the fragment's arguments.
            result.getParcelable<BusinessDetailConfigsModel>("p_business_detail_config_key")?.let {
                fragment.arguments?.putParcelable("p_business_detail_config_key", it)
            }
            // the upload area's title (its notice may change) and the dynamic rows come from the new form
            val titlePosition = BusinessDFDataNotifierKt.getUploadAreaTitlePosition(adapter)
            BusinessDFDataNotifierKt.getUploadAreaTitleItemData(newRows)?.let {
                if (titlePosition > -1) BusinessDFDataNotifierKt.notifyItemDataChange(adapter, titlePosition, it)
            }
            // Both lists must have a dynamic part; otherwise the rows stay as they are and only
            // the submit tip is refreshed.
            val oldStart = BusinessDFDataNotifierKt.getDynamicItemStartPosition(adapter)
            val newStart = BusinessDFDataNotifierKt.getDynamicItemStartPosition(newRows)
            if (oldStart > -1 && newStart > -1) {
                // Example: 8 old rows with dynamic rows from 5, and 6 new rows with dynamic rows
                // from 2. Rows 5 to 7 are removed (3), then new rows 2 to 5 are inserted at 5 (4),
                // giving 9 rows.
                val oldCount = adapter.mListData.size - oldStart
                adapter.mListData.subList(oldStart, adapter.mListData.size).clear()
                adapter.notifyItemRangeRemoved(oldStart, oldCount)
                adapter.mListData.addAll(newRows.subList(newStart, newRows.size))
                adapter.notifyItemRangeInserted(oldStart, newRows.size - newStart)
            }
            // The submit row is re-checked even when the rows were not replaced.
            fragment.mDataNotifier?.onUpdateSubmitTip()
        }
    }
}
