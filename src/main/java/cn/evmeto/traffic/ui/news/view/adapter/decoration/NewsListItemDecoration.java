/*
 * Draws a divider under each visible child of a vertical RecyclerView, skipping children whose
 * adapter view type is from 20 to 29. The constructor sets the divider drawable from a resource.
 * onDraw walks the children and calls drawVertical for each one, which reuses the shared mBounds
 * rect. Item offsets are left to DividerItemDecoration.
 */
package cn.evmeto.traffic.ui.news.view.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import cn.bdjjzd.traffic.R;

import kotlin.math.MathKt;

public final class NewsListItemDecoration extends DividerItemDecoration {
    /**
     * Scratch rect refilled for each child in drawVertical, so drawing allocates no new rect.
     */
    public final Rect mBounds = new Rect();

    public NewsListItemDecoration(Context context) {
        super(context, VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.news_list_divider);
        // If the resource can't be loaded, the divider the base class set up stays in use.
        if (drawable != null) {
            setDrawable(drawable);
        }
    }

    private final void drawVertical(Canvas canvas, View view, RecyclerView recyclerView) {
        int right;
        int left;
        canvas.save();
        // With clipToPadding, the divider spans only the padded width and drawing is clipped to
        // the padded area; otherwise it runs edge to edge.
        if (recyclerView.getClipToPadding()) {
            left = recyclerView.getPaddingLeft();
            right = recyclerView.getWidth() - recyclerView.getPaddingRight();
            canvas.clipRect(left, recyclerView.getPaddingTop(), right, recyclerView.getHeight() - recyclerView.getPaddingBottom());
        } else {
            right = recyclerView.getWidth();
            left = 0;
        }
        Drawable drawable = getDrawable();
        if (drawable != null) {
            recyclerView.getDecoratedBoundsWithMargins(view, this.mBounds);
            int bottom = this.mBounds.bottom;
            // Adding translationY makes the divider follow the child as it moves, e.g. a bottom of
            // 300 with translation -12.4 gives 288.
            bottom = MathKt.roundToInt(view.getTranslationY()) + bottom;
            // The divider sits just inside the child's decorated bottom edge and is as tall as the
            // drawable's intrinsic height.
            drawable.setBounds(left, bottom - drawable.getIntrinsicHeight(), right, bottom);
            drawable.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                int itemViewType = adapter.getItemViewType(recyclerView.getChildAdapterPosition(childAt));
                // Item view types 20 to 29 get no divider
                if (20 > itemViewType || 29 < itemViewType) {
                    drawVertical(canvas, childAt, recyclerView);
                }
            }
        }
    }
}
