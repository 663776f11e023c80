/*
 * Logs that the detail fragment received the InputPlateNumber event, and does not read the Bundle.
 */
package cn.evmeto.traffic.ui.business.detail

import android.os.Bundle
import cn.evmeto.traffic.utils.AppUtils

object ReceiveLogInputPlateNumber : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        AppUtils.log(null, "BusinessDetailFragment onReceiveEvent InputPlateNumber")
    }

}
