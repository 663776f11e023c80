package cn.evmeto.traffic.ui.business.detail

import cn.evmeto.traffic.utils.location.AppLocationHelper

/**
 * Starts one location request whose receiver writes the result back into this fragment.
 */
class StartLocationAction(val fragment: BusinessDetailFragment) : () -> Unit {
    override fun invoke() {
        AppLocationHelper.appLocationHelper.startLocation(LocationReceiver(action = this))
    }
}
