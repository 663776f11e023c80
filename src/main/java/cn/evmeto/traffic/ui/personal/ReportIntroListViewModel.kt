/*
 * Loads one page of report intro items through the main service and turns it into a list of
 * Bundles for the list, delivered as LiveData. getIntroList picks which page to ask for and builds
 * one item Bundle per model with createItemBundle. It may then add a footer Bundle that carries
 * the next page's url, which a later call can pass back in as nextUrl. Every Bundle carries the
 * receiver id so that its row can route events.
 */
package cn.evmeto.traffic.ui.personal

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import cn.evmeto.traffic.repository.ApiResponse
import cn.evmeto.traffic.repository.AppRepository
import cn.evmeto.traffic.repository.model.ReportIntroItemModel
import cn.evmeto.traffic.repository.model.ReportIntroModel

class ReportIntroListViewModel : ViewModel() {

    private fun createItemBundle(
        receiverUiIdentity: String,
        itemModel: ReportIntroItemModel
    ): Bundle {
        // Item type is fixed at 10 for every intro row, which sets it apart from the footer type
        // added in getIntroList.
        val bundle = Bundle()
        bundle.putParcelable("p_item_open_info", itemModel.openInfoModel)
        bundle.putString("s_item_name", itemModel.name)
        bundle.putString("s_item_id", itemModel.id)
        bundle.putString("s_item_icon_url", itemModel.icon)
        bundle.putInt("i_item_type_key", 10)
        bundle.putString("s_event_receiver_id_key", receiverUiIdentity)
        return bundle
    }

    fun getIntroList(receiverId: String, nextUrl: String?): LiveData<ArrayList<Bundle>> {
        // The liveData builder runs this block in a coroutine and emits a single list; each call
        // makes a new LiveData.
        return liveData {
            val list: ArrayList<Bundle> = ArrayList()
            // Falls back to the first page when there is no next url or no response for it
            val response: ApiResponse<ReportIntroModel>? = try {
                // An empty nextUrl is turned into null so that it also takes the first-page call;
                // for example, "" leads to getReportIntroData() with no argument.
                nextUrl?.let {
                    if (it.isNotEmpty()) it else null
                }?.let {
                    AppRepository.getMainService().getReportIntroData(it)
                } ?: AppRepository.getMainService().getReportIntroData()
            } catch (e: Throwable) {
                null
            }
            // A null body adds nothing, so the emitted list is empty; a body whose list is null
            // can still get the footer.
            when (val body: ReportIntroModel? = response?.data) {
                null -> {

                }
                else -> {
                    body.list?.forEach {
                        val itemBundle = createItemBundle(receiverId, it)
                        list.add(itemBundle)
                    }

                    // Appends a load-more item when another page exists
                    if (body.nextUrl.isNullOrBlank().not()) {
                        val hasNext = Bundle()
                        hasNext.putString("s_event_receiver_id_key", receiverId)
                        hasNext.putInt("i_item_type_key", ReportIntroListAdapter.ITEM_TYPE_FOOTER)
                        hasNext.putBoolean("b_has_next_key", true)
                        hasNext.putString("s_next_url_key", body.nextUrl)
                        list.add(hasNext)
                    }
                }
            }
            emit(list)
        }
    }
}
