/*
 * Writes the given plate number into a bundle under the license plate key.
 */
package cn.evmeto.traffic.ui.business.detail

import android.os.Bundle

class PlateNumberBundleWriter(private val checkedCarNum: String) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("arg_s_license_plate_key", checkedCarNum)
    }
}
