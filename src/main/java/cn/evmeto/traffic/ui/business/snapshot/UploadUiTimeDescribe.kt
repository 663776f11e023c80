package cn.evmeto.traffic.ui.business.snapshot

import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * A video's length in milliseconds (as a String) to the label of its upload cell, e.g. "15000" ->
 * "00:15"; null when there is no length ("-1", not a number, or null), which marks a photo.
 */
fun String?.convertUploadUiTimeDescribe(): String? {
    // Zero, negative or unparsable lengths give null.
    val mills = this?.toLongOrNull()?.takeIf { it > 0 } ?: return null
    // Rounds to the nearest second: 1500 ms gives "00:02". Minutes go past 59: 3720000 ms gives
    // "62:00".
    val seconds = (mills / 1000f).roundToLong()
    return String.format("%02d:%02d", seconds / 60, seconds % 60)
}

/** A length in seconds to whole seconds. */
fun Float.roundDuration(): Int = roundToInt()
