package cn.evmeto.traffic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the intro image and fragment container, with the ConstraintLayout as root.
 */
public final class ActivityReportIntroBinding implements ViewBinding {
    @NonNull
    public final ImageView introImage;
    @NonNull
    public final FragmentContainerView introFragmentContainer;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * backLayout is accepted but not kept. Only the root, the image and the fragment container are
     * stored.
     */
    public ActivityReportIntroBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull FrameLayout backLayout,
            @NonNull ImageView introImage,
            @NonNull FragmentContainerView introFragmentContainer) {
        this.rootLayout = rootLayout;
        this.introImage = introImage;
        this.introFragmentContainer = introFragmentContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
