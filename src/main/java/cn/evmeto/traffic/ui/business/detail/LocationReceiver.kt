/*
 * Handles a location fix for the detail fragment. Only a fix that passes isOk is stored in the
 * fragment's arguments, with a new Bundle made if none exists, and then location updates are
 * stopped. Fixes that fail the check are only logged, so updates keep running until a good fix
 * arrives.
 */
package cn.evmeto.traffic.ui.business.detail

import android.os.Bundle
import cn.evmeto.traffic.ui.extensions.isOk
import cn.evmeto.traffic.ui.extensions.toApiPositionValue
import cn.evmeto.traffic.utils.location.AppLocationHelper
import com.baidu.location.BDLocation
import cn.evmeto.traffic.utils.AppUtils

class LocationReceiver(private val action: StartLocationAction) : (BDLocation) -> Unit {
    override fun invoke(location: BDLocation) {
        AppUtils.log(null, "onGetLocation locationBlock: ${location.toApiPositionValue()} isOk : ${location.isOk()}")
        if (location.isOk()) {
            val detailfm = action.fragment
            try {
                (detailfm.arguments ?: Bundle()).apply {
                    putParcelable("arg_p_system_location_key", location)
                }.also {
                    detailfm.arguments = it
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            AppLocationHelper.appLocationHelper.stopLocation()
        }
    }
}
