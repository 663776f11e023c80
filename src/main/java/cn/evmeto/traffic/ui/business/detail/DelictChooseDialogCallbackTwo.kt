package cn.evmeto.traffic.ui.business.detail

import com.afollestad.materialdialogs.MaterialDialog

/** Dialog callback that does nothing. */
object DelictChooseDialogCallbackTwo : (MaterialDialog) -> Unit {

    /**
     * The dialog argument is ignored, so invoking this has no effect.
     */
    override fun invoke(dialog: MaterialDialog) {
    }
}
