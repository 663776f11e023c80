package common.android.ext

import android.content.res.Resources
import kotlin.math.roundToInt

/** dp to px with the screen's density. */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/** A progress value (a share of a progress range) to a whole progress step. */
fun Float.toProgress(): Int = roundToInt()
