package cn.evmeto.traffic.ui.business.detail

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import e.a.a.a.v0.m.l1.a
import kotlin.jvm.internal.Ref

class DelictChooseListener(
    val fragment: BusinessDetailFragment,
    val context: Context,
    val mValues: Ref.ObjectRef<*>,
    val list: ArrayList<*>?
) : (MaterialDialog, Int, CharSequence) -> Unit {
    /**
     * Updates the adapter's shown text, then writes the model at the chosen index into the
     * arguments.
     */
    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        a.a(null, "showDelictChooseDialog index: $index text: $text", 1)
        text.toString().apply {
            fragment.mAdapter?.notifyChangeDelict(this.toString())
            fragment.applyAndCheckArgument(DelictBundleWriter(listener = this@DelictChooseListener, index = index))
        }
    }


}
