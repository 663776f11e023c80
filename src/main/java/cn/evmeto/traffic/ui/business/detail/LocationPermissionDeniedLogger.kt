package cn.evmeto.traffic.ui.business.detail

import com.request.permission.QuickPermissionsRequest
import e.a.a.a.v0.m.l1.a

/**
 * Only logs; the denied request is not retried here.
 */
object LocationPermissionDeniedLogger : (QuickPermissionsRequest) -> Unit {
    override fun invoke(request: QuickPermissionsRequest) {
        a.a(null, "onGetLocation permanentDeniedMethod?", 1)
    }
}
