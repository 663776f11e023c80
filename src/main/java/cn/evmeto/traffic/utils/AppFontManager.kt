package cn.evmeto.traffic.utils

import android.content.Context
import android.graphics.Typeface

/**
 * The typefaces the app draws its titles with, made once and dropped by [reset] when the main
 * screen goes.
 */
class AppFontManager private constructor() {
    /**
     * Created on first use and kept for the instance's life.
     */
    val boldFont: Typeface by lazy { Typeface.create(Typeface.DEFAULT, Typeface.BOLD) }

    companion object {
        private var instance: AppFontManager? = null

        /**
         * Synchronized, so concurrent first calls share one instance. The context is not used.
         */
        @Synchronized
        fun getInstance(context: Context): AppFontManager =
            instance ?: AppFontManager().also { instance = it }

        @Synchronized
        fun reset() {
            // The next getInstance builds a new instance.
            instance = null
        }
    }
}
