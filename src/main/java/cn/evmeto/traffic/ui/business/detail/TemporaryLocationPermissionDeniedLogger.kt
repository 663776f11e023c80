package cn.evmeto.traffic.ui.business.detail

import com.request.permission.QuickPermissionsRequest
import e.a.a.a.v0.m.l1.a

/**
 * Shares its log text with the permanent denial logger, so the two cannot be told apart in logs.
 */
object TemporaryLocationPermissionDeniedLogger : (QuickPermissionsRequest) -> Unit {
    override fun invoke(request: QuickPermissionsRequest) {
        a.a(null, "onGetLocation permanentDeniedMethod?", 1)
    }
}
