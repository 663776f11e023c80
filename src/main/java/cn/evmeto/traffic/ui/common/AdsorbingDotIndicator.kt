/*
 * Draws a pager indicator. Setting dotCount changes the number of dots and remeasures the view,
 * selectDotItemPosition only redraws, and onDraw lays the dots out from left to right.
 */
package cn.evmeto.traffic.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of dots for a pager: one per page, the selected page's dot drawn wide and solid.
 */
class AdsorbingDotIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mDotSize = 6 * resources.displayMetrics.density
    private val mDotGap = 6 * resources.displayMetrics.density

    var dotCount: Int = 0
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    private var selectedPosition: Int = 0

    fun selectDotItemPosition(position: Int) {
        selectedPosition = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Leaves room for the wide selected dot (two dot sizes) plus one gap between each pair.
        // With 3 dots that is 4 sizes and 2 gaps, 36dp at 6dp each; with no dots the width is 0.
        val width = if (dotCount > 0) (dotCount + 1) * mDotSize + (dotCount - 1) * mDotGap else 0f
        setMeasuredDimension(
            resolveSize(width.toInt(), widthMeasureSpec),
            resolveSize(mDotSize.toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var left = 0f
        val radius = mDotSize / 2
        for (index in 0 until dotCount) {
            // If the selected position is outside 0 until dotCount, no dot is drawn wide and the
            // row ends narrower than measured.
            val isSelected = index == selectedPosition
            val dotWidth = if (isSelected) mDotSize * 2 else mDotSize
            mPaint.color = if (isSelected) Color.WHITE else Color.argb(128, 255, 255, 255)
            // The corner radius is half the height, so a plain dot is a circle and the selected
            // one a pill.
            canvas.drawRoundRect(left, 0f, left + dotWidth, mDotSize, radius, radius, mPaint)
            left += dotWidth + mDotGap
        }
    }
}
