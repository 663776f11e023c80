/*
 * Gives the app an edit text that keeps every constructor form of AppCompatEditText, so layouts
 * and code create it as usual.
 */
package cn.evmeto.traffic.ui.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The app's edit text.
 */
open class AppBaseEditText : AppCompatEditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
