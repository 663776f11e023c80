/*
 * Handles a pick in a list dialog for the detail fragment. It logs the index and text, passes the
 * text to the fragment's adapter, and then hands the fragment a bundle writer built from this
 * listener's list and the picked index.
 */
package cn.evmeto.traffic.ui.business.detail

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import cn.evmeto.traffic.utils.AppUtils
import kotlin.jvm.internal.Ref

class DelictChooseListener(
    val fragment: BusinessDetailFragment,
    val context: Context,
    val mValues: Ref.ObjectRef<*>,
    val list: ArrayList<*>?
) : (MaterialDialog, Int, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        AppUtils.log(null, "showDelictChooseDialog index: $index text: $text")
        text.toString().apply {
            fragment.mAdapter?.notifyChangeDelict(this.toString())
            // The writer reads list at the dialog's index, so the code assumes list order matches
            // the dialog's items.
            fragment.applyAndCheckArgument(DelictBundleWriter(listener = this@DelictChooseListener, index = index))
        }
    }


}
