/*
 * Styles a dialog's message text with a fixed dark color at 17 sp.
 */
package cn.evmeto.traffic.ui.business.detail

import android.graphics.Color
import android.util.TypedValue
import com.afollestad.materialdialogs.message.DialogMessageSettings

object TipMessageStyler : (DialogMessageSettings) -> Unit {
    override fun invoke(settings: DialogMessageSettings) {
        // Exceptions are swallowed, so a failed step leaves the remaining styling unapplied
        // without any error reaching the dialog.
        try {
            settings.messageTextView.setTextColor(Color.parseColor("#191F28"))
            settings.messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        } catch (e: Exception) {
        }
    }
}
