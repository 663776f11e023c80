/*
 * Reacts to a submit result that arrives as a Pair of a success flag and a message. It hides the
 * loading bar, clears the fragment's submitting flag and restores the submit button text. Then it
 * shows a result dialog whose message and layout depend on success and on isPositiveEnergy. The
 * dialog gets a SubmitResultAction built from the same Pair, which decides what happens after it.
 */
package cn.evmeto.traffic.ui.business.detail

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import cn.evmeto.traffic.R.id
import cn.evmeto.traffic.ui.common.AppBaseTextView
import cn.bdjjzd.traffic.R
import cn.evmeto.traffic.utils.AppUtils

class SubmitResultObserver<T>(val fragment: BusinessDetailFragment) : Observer<T> {
    override fun onChanged(tuple: T) {
        // A value that is not a Pair throws here; wrong element types fail only when first or
        // second is read.
        val response: Pair<Boolean, String> = tuple as Pair<Boolean, String>
        fragment.view!!.findViewById<ProgressBar>(id.submitLoading)?.also { it.visibility = View.GONE }
        // The flag is reset on every result, success or failure, before the dialog is shown.
        fragment.isSubmitting = false
        if (fragment.isPositiveEnergy()) {
            fragment.view!!.findViewById<AppBaseTextView>(id.submitText).setText(R.string.submit)
        } else {
            fragment.view!!.findViewById<AppBaseTextView>(id.submitText).setText(R.string.submit_report_text)
        }
        AppUtils.log(null, "BusinessDetailFragment onSubmit submit is: $response")
        SimpleDialogFragment.show(
            fm = fragment.parentFragmentManager,
            message = if (response.first) {
                if (fragment.isPositiveEnergy()) {
                    fragment.resources.getString(R.string.energy_result_success_tip)
                } else {
                    fragment.resources.getString(R.string.report_result_success_tip)
                }
            } else response.second,
            layoutId = if (response.first) {
                if (fragment.isPositiveEnergy()) {


                    R.layout.dialog_energy_success
                } else {
                    R.layout.dialog_report_success
                }
            } else {

                if (fragment.isPositiveEnergy()) {
                    R.layout.dialog_energy_fail
                } else {
                    R.layout.dialog_report_fail
                }
            },
            action = SubmitResultAction(response, observer = this)
        )
    }
}
