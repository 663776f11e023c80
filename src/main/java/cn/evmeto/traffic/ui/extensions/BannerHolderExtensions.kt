package cn.evmeto.traffic.ui.extensions

import android.content.Context
import cn.evmeto.traffic.utils.AppUtils

/**
 * Height of a banner's title bar image of [imgWidth] x [imgHeight] shown at the screen's width.
 */
fun calculateBarHeight(imgWidth: Int, imgHeight: Int, context: Context): Int =
    if (imgWidth <= 0) 0 else (AppUtils.screenWidth(context).toLong() * imgHeight / imgWidth).toInt()
