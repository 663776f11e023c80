package cn.evmeto.traffic.ui.extensions

import android.content.Context
import e.a.a.a.v0.m.l1.a

/**
 * Height of a banner's title bar image of [imgWidth] x [imgHeight] shown at the screen's width.
 */
fun calculateBarHeight(imgWidth: Int, imgHeight: Int, context: Context): Int =
    if (imgWidth <= 0) 0 else (a.b(context).toLong() * imgHeight / imgWidth).toInt()
