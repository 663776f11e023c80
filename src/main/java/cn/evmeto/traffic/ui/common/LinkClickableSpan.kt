package cn.evmeto.traffic.ui.common

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

/**
 * A coloured link inside a text that hands its URL to [onClick].
 */
class LinkClickableSpan(
    private val url: String,
    @ColorInt private val color: Int,
    private val onClick: (url: String) -> Unit
) : ClickableSpan() {

    companion object {
        /**
         * Makes each label of [links] that appears in [text] a link to its URL.
         */
        fun build(
            text: String,
            @ColorInt color: Int,
            links: Map<String, String>,
            onClick: (url: String) -> Unit
        ): CharSequence {
            val spannable = SpannableString(text)
            links.forEach { (label, url) ->
                val start = text.indexOf(label)
                if (start >= 0) {
                    spannable.setSpan(
                        LinkClickableSpan(url, color, onClick),
                        start, start + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            return spannable
        }
    }

    override fun onClick(widget: View) {
        onClick(url)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        // Links take the given colour and lose the default underline.
        ds.isUnderlineText = false
    }
}
