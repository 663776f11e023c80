/*
 * Extension functions on the portrait camera binding that handle the shutter button's touches and
 * drive the view states and animations for photo and video capture. The touch listener passes
 * every event to a GestureDetector, which reports taps and long presses. A shared AtomicBoolean
 * records that a long press fired, so the finger-up or cancel that follows it can run the cancel
 * callback. The animator helpers build AnimatorSets that cross-fade the photo and video buttons or
 * run a progress countdown, then call onFinish from onAnimationEnd. showTakeVideoBtn and
 * startCaptureCountDownAnimator start their sets, while hideTakeVideoBtn returns its set
 * unstarted, so the caller must start it.
 */
package cn.evmeto.traffic.ui.business.snapshot

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import cn.evmeto.traffic.databinding.FragmentPortraitCameraBinding
import cn.bdjjzd.traffic.R

import cn.evmeto.traffic.utils.AppUtils

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Sends a short tap to onSimpleClickEvent and a long press to onLongClickEvent. Lifting or
 * cancelling after a long press goes to onCancelLongEvent. All three callbacks default to doing
 * nothing.
 */
@SuppressLint("ClickableViewAccessibility")
fun FragmentPortraitCameraBinding.setOnTakeBtnTouchListener(
    onSimpleClickEvent: () -> Unit = {},
    onLongClickEvent: () -> Unit = {},
    onCancelLongEvent: () -> Unit = {}
) {
    // If no context is available, the function returns without installing any listener.
    val context = cameraTakeBtn.context ?: return
    // Set on long press so that releasing the button can cancel the long-press action
    val longTouchResumeFlag = AtomicBoolean(false)
    val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            AppUtils.log(null, "setOnTakeBtnTouchListener onLongPress")
            longTouchResumeFlag.set(true)
            onLongClickEvent()
            super.onLongPress(e)
        }

        // Returning true here reports the down event as handled; the method only logs.
        override fun onDown(e: MotionEvent): Boolean {
            AppUtils.log(null, "setOnTakeBtnTouchListener onDown")

            return true;
        }

        // Taps are acted on here rather than in onSingleTapConfirmed, so the click is not held
        // back while the detector waits for a possible double tap.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            AppUtils.log(null, "setOnTakeBtnTouchListener onSingleTapUp")
            onSimpleClickEvent()
            super.onSingleTapUp(e)
            return true;
        }

        override fun onShowPress(e: MotionEvent) {
            super.onShowPress(e)
            AppUtils.log(null, "setOnTakeBtnTouchListener onShowPress")
        }

        // Only logs; the click was already delivered in onSingleTapUp.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            AppUtils.log(null, "setOnTakeBtnTouchListener onSingleTapConfirmed")
            return true;
        }

        override fun onContextClick(e: MotionEvent): Boolean {
            AppUtils.log(null, "setOnTakeBtnTouchListener onContextClick")
            super.onContextClick(e)
            return true;
        }
    })
    cameraTakeBtn.setOnTouchListener { _, event ->
        val isResume = gestureDetector.onTouchEvent(event)

        // Masking with ACTION_MASK removes the pointer-index bits before the action is compared.
        val isMotionUp: Boolean = event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP
        val isMotionCancel: Boolean = event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_CANCEL
        if (isMotionUp || isMotionCancel) {
            AppUtils.log(
                null,
                "setOnTakeBtnTouchListener gestureDetector isResume:$isResume \n" +
                        "longTouchResumeFlag: $longTouchResumeFlag in " +
                        "isMotionUp isMotionCancel: $isMotionCancel isMotionUp:$isMotionUp"
            )

            // getAndSet(false) reads and clears the flag in one step. onCancelLongEvent therefore
            // runs at most once per long press, and the next gesture starts clear. A plain tap
            // never sets the flag, so it never triggers the cancel callback.
            val isResumeValue = longTouchResumeFlag.getAndSet(false)
            if (isResumeValue) {
                onCancelLongEvent()
            }
        }

        // Consuming every event, including ACTION_DOWN, keeps the button receiving the later MOVE,
        // UP and CANCEL events of the gesture.
        return@setOnTouchListener true
    }
}

/**
 * Puts the screen into the state after a capture: confirm is shown and cancel becomes a bold retry
 * label. INVISIBLE controls keep their layout space, while GONE ones give it up.
 */
fun FragmentPortraitCameraBinding.onFinishCommonVisibility() {
    cameraSureBtn.visibility = View.VISIBLE
    cameraCancelOrRetryBtn.setTypeface(Typeface.DEFAULT_BOLD)
    cameraCancelOrRetryBtn.setText(R.string.camera_retry_text)
    cameraFlashFlag.visibility = View.INVISIBLE
    cameraSnapshotTipTv.visibility = View.INVISIBLE
    cameraTakeBtn.visibility = View.INVISIBLE
    cameraTakeVideoBtn.visibility = View.GONE
    cameraTakeVideoProgress.visibility = View.GONE
    cameraVideoPlayer.visibility = View.GONE
}

/**
 * Fades the take button and tip from 1 to 0 over 300 ms while the video button fades in from 0 to
 * 1. The returned set is already running.
 */
fun FragmentPortraitCameraBinding.showTakeVideoBtn(onFinish: () -> Unit): AnimatorSet {
    val animationTime = 300L
    val hide = ObjectAnimator.ofFloat(1f, 0f)
    hide.addUpdateListener {
        // ofFloat yields Float values, so the 1f fallback only guards the cast.
        val value = (it.animatedValue as? Float) ?: 1f
        cameraTakeBtn.alpha = value
        cameraSnapshotTipTv.alpha = value
    }
    val show = ObjectAnimator.ofFloat(0f, 1f)
    show.addUpdateListener {
        val value = (it.animatedValue as? Float) ?: 1f
        cameraTakeVideoBtn.alpha = value
    }

    // The interpolator and duration set on the AnimatorSet apply to both child animators.
    return AnimatorSet().apply {
        interpolator = FastOutSlowInInterpolator()
        playTogether(hide, show)
        duration = animationTime
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                cameraTakeVideoProgress.visibility = View.VISIBLE
                onFinish.invoke()
            }

            // The video button is made visible at alpha 0 so that it does not show fully opaque
            // before the first update frame.
            override fun onAnimationStart(animation: Animator?) {
                cameraTakeVideoBtn.visibility = View.VISIBLE
                cameraTakeVideoBtn.alpha = 0f
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationRepeat(animation: Animator?) {}
        })
        start()
    }
}


/**
 * Animates progress from 0 to 1, passing each value to onProgress and to the progress view.
 */
fun FragmentPortraitCameraBinding.startCaptureCountDownAnimator(
    countDownDuration: Long = 15000L,
    onProgress: (Float) -> Unit = {},
    onFinish: () -> Unit = {}
): AnimatorSet {
    // 200 ms is added to the duration, so the default run takes 15200 ms. With no interpolator
    // set, the ValueAnimator default easing applies, so progress does not grow linearly with time.
    val captureTime = countDownDuration + 200L
    val captureCountDown = ObjectAnimator.ofFloat(0f, 1f)
    captureCountDown.addUpdateListener {
        val value = (it.animatedValue as? Float) ?: 1f
        onProgress.invoke(value)
        cameraTakeVideoProgress.setProgressPercentage(value)
    }
    return AnimatorSet().apply {
        playTogether(captureCountDown)
        duration = captureTime
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                onFinish.invoke()
            }

            override fun onAnimationStart(animation: Animator?) {}

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationRepeat(animation: Animator?) {}
        })
        start()
    }
}

/**
 * Cross-fades like showTakeVideoBtn, but over 800 ms. It fades only the take button and also
 * resizes the video button.
 */
fun FragmentPortraitCameraBinding.hideTakeVideoBtn(onFinish: () -> Unit): AnimatorSet {
    val animationTime = 800L
    val hide = ObjectAnimator.ofFloat(1f, 0f)
    hide.addUpdateListener {
        val value = (it.animatedValue as? Float) ?: 1f
        cameraTakeBtn.alpha = value
    }
    val show = ObjectAnimator.ofFloat(0f, 1f)
    show.addUpdateListener {
        val value = (it.animatedValue as? Float) ?: 1f
        cameraTakeVideoBtn.alpha = value
        // Grow the video button from the capture size to the video size
        val closeWidth =
            AppCameraFragment.TAKE_CAPTURE_AREA + (AppCameraFragment.TAKE_VIDEO_AREA - AppCameraFragment.TAKE_CAPTURE_AREA) * value
        // Assigning layoutParams again requests a new layout on every frame, which is what applies
        // the new size.
        cameraTakeVideoBtn.layoutParams = cameraTakeVideoBtn.layoutParams.apply {
            width = closeWidth.toInt()
            height = closeWidth.toInt()
        }
    }
    // Unlike the other helpers, this set is not started here, so nothing animates until the caller
    // calls start().
    return AnimatorSet().apply {
        interpolator = FastOutSlowInInterpolator()
        playTogether(hide, show)
        duration = animationTime
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                cameraTakeVideoProgress.visibility = View.VISIBLE
                onFinish.invoke()
            }

            override fun onAnimationStart(animation: Animator?) {
                cameraTakeVideoBtn.visibility = View.VISIBLE
                cameraTakeVideoBtn.alpha = 0f
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationRepeat(animation: Animator?) {}
        })
    }
}
