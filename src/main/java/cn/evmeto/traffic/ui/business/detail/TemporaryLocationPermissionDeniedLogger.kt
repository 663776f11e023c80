/*
 * Denied-permission callback that logs the same fixed message as LocationPermissionDeniedLogger
 * and ignores the request.
 */
package cn.evmeto.traffic.ui.business.detail

import com.request.permission.QuickPermissionsRequest
import cn.evmeto.traffic.utils.AppUtils

object TemporaryLocationPermissionDeniedLogger : (QuickPermissionsRequest) -> Unit {
    override fun invoke(request: QuickPermissionsRequest) {
        AppUtils.log(null, "onGetLocation permanentDeniedMethod?")
    }
}
