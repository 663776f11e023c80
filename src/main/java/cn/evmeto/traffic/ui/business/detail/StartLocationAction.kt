/*
 * Runs one location attempt for the business detail fragment and shows its progress in the
 * fragment's location item. A fix that passes isOk marks the item complete, stores the fix in the
 * fragment arguments and stops location. It then clicks the location content view after a short
 * delay. A poor fix falls back to waiting only when no earlier fix is stored. An error marks the
 * item failed and shows a toast.
 */
package cn.evmeto.traffic.ui.business.detail

import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import cn.evmeto.traffic.R
import cn.evmeto.traffic.ui.common.AppBaseTextView
import cn.evmeto.traffic.ui.extensions.isOk
import cn.evmeto.traffic.ui.extensions.toApiPositionValue
import cn.evmeto.traffic.ui.extensions.toUiPositionDescribe
import cn.evmeto.traffic.utils.location.AppLocationHelper
import com.baidu.location.BDLocation
import cn.evmeto.traffic.utils.AppUtils
import app.core.ui.location.LocationState

class StartLocationAction(val fragment: BusinessDetailFragment) : () -> Unit {
    override fun invoke() {
        // Set before the request starts, so the item shows locating until one of the callbacks
        // replaces the state.
        fragment.mDataNotifier?.notifyChangeLocationItem(LocationState.Locating)
        AppLocationHelper.appLocationHelper.startLocation(
            locationBlock = { location ->
                AppUtils.log(null, "onGetLocation locationBlock: ${location.toApiPositionValue()} isOk : ${location.isOk()}")
                if (location.isOk()) {
                    fragment.mDataNotifier?.notifyChangeLocationItem(
                        LocationState.Complete,
                        location.toUiPositionDescribe()
                    )
                    // Existing arguments are reused or a new bundle is made and assigned back, so
                    // a fragment without arguments still keeps the fix. An exception here is only
                    // printed and does not stop the rest of the success path.
                    try {
                        (fragment.arguments ?: Bundle()).let { _bundle ->
                            _bundle.putParcelable(
                                "arg_p_system_location_key", location
                            )
                            fragment.arguments = _bundle
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    AppLocationHelper.appLocationHelper.stopLocation()
                    // Give the item a moment to refresh before opening it.
                    Handler().postDelayed(
                        {
                            // Runs 50 ms later; nothing opens if the fragment's view is gone by then.
                            fragment.view?.findViewById<AppBaseTextView>(R.id.locationContent)
                                ?.performClick()
                        }, 50L
                    )
                } else {
                    // A fix stored by an earlier success keeps the item as it is; only when none
                    // has been stored does a poor fix put the item back to waiting.
                    if (fragment.arguments?.getParcelable<BDLocation?>("arg_p_system_location_key") == null) {
                        fragment.mDataNotifier?.notifyChangeLocationItem(
                            LocationState.Wait
                        )
                    }
                    // The failure toast appears at most once per user click: the flag is cleared
                    // before the toast is shown, so later poor fixes stay silent until isUserClick
                    // is set true again.
                    if (fragment.isUserClick) {
                        fragment.isUserClick = false
                        Toast.makeText(
                            fragment.context,
                            cn.bdjjzd.traffic.R.string.location_fail_tip_text,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            },
            errorBlock = { errorMessage ->
                fragment.mDataNotifier?.notifyChangeLocationItem(
                    LocationState.Fail
                )
                AppUtils.log(null, "onGetLocation errorBlock: $errorMessage")
                Toast.makeText(
                    fragment.context,
                    cn.bdjjzd.traffic.R.string.location_error_tip_text,
                    Toast.LENGTH_SHORT
                ).show()
            })
    }
}
