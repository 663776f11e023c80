/*
 * Configures a toolbar with a back icon whose tap finishes the given activity, and clears its
 * subtitle.
 */
package cn.evmeto.traffic.ui.extensions;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import cn.bdjjzd.traffic.R;

/**
 * toolbar 的一些拓展函数.
 */
public final class ToolbarExtensionsKt {

    /**
     * Returns the same toolbar so calls can be chained. The listener keeps a reference to the
     * activity for as long as the toolbar holds it.
     */
    public static final Toolbar configSimpleToolbar(@NonNull Toolbar toolbar, @NonNull final Activity activity) {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        toolbar.setSubtitle(null);
        return toolbar;
    }
}
