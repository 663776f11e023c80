/*
 * Draws a single round-capped arc as a progress ring inside a square view, starting at the top and
 * sweeping clockwise. Stroke width, colour and a starting fraction are read from XML attributes in
 * the init block. The chainable setters change them later, each pushing values into the shared
 * Paint through updatePaint and asking for a redraw. A fraction is clamped to 0..1 and turned into
 * an integer step over the min-to-max range. mProgress keeps that target while mVisualProgress is
 * what onDraw actually paints, moved either at once or by an ObjectAnimator through
 * PROGRESS_PROPERTY.
 */
package cn.evmeto.traffic.ui.common

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Property
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.FloatRange
import androidx.annotation.Px
import androidx.core.content.res.ResourcesCompat
import cn.evmeto.traffic.R
import common.android.ext.dpToPx
import common.android.ext.toProgress

class CircleProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * -90 degrees is 12 o'clock on a Canvas, where 0 points right and positive angles run
     * clockwise.
     */
    private var mStartAngle = -90f // 进度起始角度
    private var mMin = 0
    private var mMax = 100
    private var mProgress: Int = mMin
    /**
     * The drawn value, which trails mProgress while an animation runs; only setVisualProgress
     * writes it, directly or through PROGRESS_PROPERTY.
     */
    private var mVisualProgress: Int = 0
    private val mPaintCircle: Paint = Paint()
    private var mCircleRectF: RectF = RectF()
    private var mCircleWidth: Int = 0
    @ColorInt
    private var mCircleColor: Int = 0

    init {
        // With no XML attributes the array is null, and every read below falls back to its
        // default.
        val array = attrs?.let {
            context.obtainStyledAttributes(
                it, R.styleable.CircleProgressView
            )
        }
        mCircleWidth =
            if (array != null) array.getDimensionPixelSize(
                R.styleable.CircleProgressView_progress_width,
                DEFAULT_CIRCLE_DP_WIDTH.dpToPx()
            ) else DEFAULT_CIRCLE_DP_WIDTH.dpToPx()
        if (mCircleWidth < 0) {
            mCircleWidth = 0
        }
        mCircleColor = if (array != null) array.getColor(
            R.styleable.CircleProgressView_progress_color, Color.RED
        ) else Color.RED
        mPaintCircle.color = mCircleColor // 设置画笔颜色
        mPaintCircle.strokeWidth = mCircleWidth.toFloat() // 宽度
        mPaintCircle.isAntiAlias = true // 消除锯齿
        mPaintCircle.style = Paint.Style.STROKE //空心,不填充颜色
        mPaintCircle.strokeCap = Paint.Cap.ROUND

        // Applied without animation so the first frame already shows the XML value.
        val percentage =
            if (array != null) array.getFloat(R.styleable.CircleProgressView_progress_percentage, 0f) else 0f
        setProgressPercentage(percentage, animate = false)

        // Recycled only after every read, including the percentage above.
        array?.recycle()
    }

    private fun setVisualProgress(value: Int) {
        mVisualProgress = value
        invalidate()
    }

    private fun updatePaint() {
        mPaintCircle.color = mCircleColor
        mPaintCircle.strokeWidth = mCircleWidth.toFloat()
    }

    public fun getProgressPercentage(): Float {
        val sum = mMax - mMin
        // Reports the target, not the animated value; with the default range a progress of 40
        // gives 40 / 100 = 0.4.
        return if (sum > 0) mProgress.toFloat() / sum.toFloat() else 0f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is centred on the arc's path, so the oval is inset by half its width to keep
        // it inside the view; a 12 px stroke in a 200 px view gives an oval from 6 to 194.
        val center = (mCircleWidth / 2.toFloat())
        mCircleRectF.left = center // 左上角X
        mCircleRectF.top = center // 左上角Y
        mCircleRectF.right = (width - center).toFloat() // 右下角X 注意这里不是宽度,绝对位置 (如果不想用硬编码的方式获取
        // 布局宽度，请使用post(Runnable a)方法)
        mCircleRectF.bottom = (height - center).toFloat() // 右下角Y 同上

        val sum = mMax - mMin
        // With the default 0..100 range a visual progress of 25 sweeps 25 * 360 / 100 = 90
        // degrees, from the top round to 3 o'clock.
        val sweepAngle: Float = (mVisualProgress * 360).toFloat() / sum // 要显示的弧度

        // 绘制进度圆弧   这里是绘制进度
        canvas.drawArc(mCircleRectF, mStartAngle, sweepAngle, false, mPaintCircle)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newWidthMeasureSpec = widthMeasureSpec
        var newHeightMeasureSpec = heightMeasureSpec
        // The spec modes are dropped and only the sizes kept; the smaller one becomes both sides,
        // so 300 by 200 measures as 200 by 200.
        newWidthMeasureSpec = MeasureSpec.getSize(newWidthMeasureSpec)
        newHeightMeasureSpec = MeasureSpec.getSize(newHeightMeasureSpec)
        newWidthMeasureSpec = if (newWidthMeasureSpec > newHeightMeasureSpec) {
            newHeightMeasureSpec
        } else {
            newWidthMeasureSpec
        }
        newHeightMeasureSpec = newWidthMeasureSpec
        setMeasuredDimension(newWidthMeasureSpec, newHeightMeasureSpec)
    }

    fun setCircleColor(
        @ColorRes colorRes: Int? = null, @ColorInt colorInt: Int? = null
    ): CircleProgressView {
        // A direct colour wins over a resource id; with both null nothing changes and no redraw
        // happens.
        val color = colorInt
            ?: if (colorRes != null) ResourcesCompat.getColor(context.resources, colorRes, null)
            else null
        if (color != null) {
            mCircleColor = color
            updatePaint()
            invalidate()
        }
        return this
    }

    fun setCircleWidth(
        @DimenRes widthRes: Int? = null, @Px width: Int? = null
    ): CircleProgressView {
        // An explicit pixel width wins and is floored at 0; a dimension resource is read with
        // getDimensionPixelOffset, which drops any fraction.
        val circleWidth = if (width != null) {
            if (width < 0) 0 else width
        } else {
            widthRes?.let { context.resources.getDimensionPixelOffset(it) }
        }
        if (circleWidth != null) {
            mCircleWidth = circleWidth
            updatePaint()
            invalidate()
        }
        return this
    }

    /** 进度范围从0到1。 */
    fun setProgressPercentage(
        @FloatRange(from = 0.0, to = 1.0) percentage: Float, animate: Boolean = false
    ): CircleProgressView {
        val sum = mMax - mMin
        var percentage = percentage
        if (percentage < 0f) {
            percentage = 0f
        } else if (percentage > 1f) {
            percentage = 1f
        }
        // With the default range, 0.37 gives 100 * 0.37 = 37.0, which toProgress turns into the
        // integer step.
        val progress = (sum * percentage).toProgress()
        // The target is stored at once, so getProgressPercentage already reports it while the ring
        // is still animating.
        mProgress = progress
        if (animate) {
            // Animates from the current mVisualProgress to the new step; setAutoCancel cancels an
            // earlier animator on the same view and property so quick successive calls don't
            // fight.
            ObjectAnimator.ofInt(this, PROGRESS_PROPERTY, progress).apply {
                setAutoCancel(true)
                duration = PROGRESS_ANIM_DURATION.toLong()
                interpolator = PROGRESS_ANIM_INTERPOLATOR
                start()
            }
        } else {
            setVisualProgress(progress)
        }
        return this
    }

    companion object {
        const val DEFAULT_CIRCLE_DP_WIDTH: Int = 4

        private const val PROGRESS_ANIM_DURATION = 80

        private val PROGRESS_ANIM_INTERPOLATOR = DecelerateInterpolator()

        /**
         * Gives the animator typed access to mVisualProgress; a null view reads as 0 and a null
         * value is written as 0.
         */
        private val PROGRESS_PROPERTY = object : Property<CircleProgressView, Int>(
            Int::class.java,
            "visual_progress"
        ) {
            override fun get(`object`: CircleProgressView?): Int {
                return `object`?.mVisualProgress ?: 0
            }

            override fun set(`object`: CircleProgressView?, value: Int?) {
                `object`?.setVisualProgress(value ?: 0)
            }
        }
    }


}
