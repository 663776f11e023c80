/*
 * Callback for a denied location permission that only writes a fixed log line and ignores the
 * request.
 */
package cn.evmeto.traffic.ui.business.detail

import com.request.permission.QuickPermissionsRequest
import cn.evmeto.traffic.utils.AppUtils

object LocationPermissionDeniedLogger : (QuickPermissionsRequest) -> Unit {
    override fun invoke(request: QuickPermissionsRequest) {
        AppUtils.log(null, "onGetLocation permanentDeniedMethod?")
    }
}
