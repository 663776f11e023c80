/*
 * Builds one Bundle on the IO dispatcher and emits it once as LiveData. A login-status check fills
 * a boolean flag, then the business configs call fills a list of per-type item bundles. Both
 * network calls run inside one runCatching, so any exception is logged and swallowed. The observer
 * still gets the bundle, holding only what was written before the failure.
 */
package cn.evmeto.traffic.ui.business.detail

import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import cn.evmeto.traffic.repository.ApiResponse.Companion.isExpiredAuthorized
import cn.evmeto.traffic.repository.AppRepository

import cn.evmeto.traffic.utils.AppUtils

import kotlinx.coroutines.Dispatchers

class BusinessTypeViewModel : ViewModel() {
    /**
     * The receiver id is not used for any request; it is copied unchanged into every item bundle.
     */
    fun getBusinessTypeListData(eventReceiverId: String) =
        liveData(Dispatchers.IO) {
            val bundle = Bundle()
            runCatching {
                val mainService = AppRepository.mainService
                val checkLoginStatResponse = mainService.checkLoginStat()
                var expiredAuthorized = false
                // Either check can mark the session expired; the `== true` comparison treats a
                // null data body as not expired.
                if (isExpiredAuthorized(checkLoginStatResponse)
                    || checkLoginStatResponse.data?.isExpiredAuthorized() == true
                ) {
                    expiredAuthorized = true
                }
                // The flag is stored before the configs call, so it survives a later failure of
                // that call.
                bundle.putBoolean(B_AUTHORIZED_EXPIRED_KEY, expiredAuthorized)
                var businessConfigsResponse = mainService.getBusinessConfigsData()
                // When data or list is null, the list key is never written, so the bundle lacks it
                // entirely; an empty list still writes an empty ArrayList.
                businessConfigsResponse.data?.list?.let {
                    val list = arrayListOf<Bundle>()
                    for (businessConfigsModel in it) {
                        val typeItemBundle = Bundle()
                        typeItemBundle.putString(
                            "s_business_type_item_title_key", businessConfigsModel.name
                        )
                        typeItemBundle.putString(
                            "s_business_type_item_icon_key", businessConfigsModel.icon
                        )
                        typeItemBundle.putParcelable(
                            "p_business_detail_config_key", businessConfigsModel.detailsConfig
                        )
                        typeItemBundle.putParcelable(
                            "p_camera_config_obj_key", businessConfigsModel.cameraConfig
                        )
                        // debug log with the default tag
                        AppUtils.log(
                            null,
                            "BusinessTypeViewModel " + "name:" + businessConfigsModel.name + " " +
                                    "- detail is null ? : ${businessConfigsModel.detailsConfig == null} " +
                                    "businessConfigsModel.cameraConfig: ${businessConfigsModel.cameraConfig}"
                        )
                        // Each item carries the same eventReceiverId, so three configs give three
                        // bundles sharing one identity value.
                        typeItemBundle.putString(
                            "s_type_item_event_identity_key", eventReceiverId
                        )
                        list.add(typeItemBundle)
                    }
                    bundle.putParcelableArrayList(S_TYPE_LIST_DATA_KEY, list)
                }
            }.onFailure {
                AppUtils.log(null, "getBusinessTypeListData onFailure: ${it.message}")
            }
            // Emitting after runCatching means exactly one bundle is delivered whether or not
            // either call threw.
            emit(bundle)
        }

    companion object {
        /**
         * Keys under which the observer reads the expiry flag and the item list from the emitted
         * bundle.
         */
        const val B_AUTHORIZED_EXPIRED_KEY = "b_authorized_expired_key"
        const val S_TYPE_LIST_DATA_KEY = "s_type_list_data_key"
    }
}
