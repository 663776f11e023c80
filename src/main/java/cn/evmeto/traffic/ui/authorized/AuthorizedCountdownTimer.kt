package cn.evmeto.traffic.ui.authorized

import android.os.Handler
import android.os.Looper

/**
 * Counts down the seconds until a new SMS code may be asked for, calling back on the main thread
 * once a second down to 0.
 */
class AuthorizedCountdownTimer(private val totalSeconds: Long = 60) {
    private val mHandler = Handler(Looper.getMainLooper())
    private var mTicker: Runnable? = null

    /**
     * Calls onTick at once and then once a second down to 0, so the default gives 61 calls over 60
     * seconds. Any earlier countdown is cancelled first.
     */
    fun start(onTick: (seconds: Long) -> Unit) {
        release()
        var seconds = totalSeconds
        val ticker = object : Runnable {
            override fun run() {
                onTick(seconds)
                if (seconds > 0) {
                    seconds--
                    mHandler.postDelayed(this, 1000L)
                } else {
                    mTicker = null
                }
            }
        }
        mTicker = ticker
        ticker.run()
    }

    fun release() {
        mTicker?.let { mHandler.removeCallbacks(it) }
        mTicker = null
    }
}
