package cn.evmeto.traffic.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;
import cn.evmeto.traffic.ui.common.CircleProgressView;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Binds the portrait camera screen: the CameraX preview, the capture controls, the progress ring
 * and an ExoPlayer view for playback, all under one ConstraintLayout root.
 */
public final class FragmentPortraitCameraBinding implements ViewBinding {
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final PreviewView cameraPreview;
    @NonNull
    public final AppBaseTextView captureText;
    @NonNull
    public final ImageView flashButton;
    @NonNull
    public final AppBaseTextView hintText;
    @NonNull
    public final View maskView;
    @NonNull
    public final PlayerView playerView;
    @NonNull
    public final CircleProgressView progressView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView switchButton;
    @NonNull
    public final AppBaseTextView titleText;

    /**
     * Fifteen views are passed in, but only twelve are kept. playerOverlay, videoButtonLayout and
     * playerBackgroundColor are accepted and then dropped, so no field reaches them. The argument
     * order differs from the field order, so callers must match this parameter list exactly.
     */
    public FragmentPortraitCameraBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull View playerOverlay,
            @NonNull AppBaseTextView titleText,
            @NonNull ImageView backButton,
            @NonNull ImageView flashButton,
            @NonNull View maskView,
            @NonNull PreviewView cameraPreview,
            @NonNull ConstraintLayout videoButtonLayout,
            @NonNull AppBaseTextView hintText,
            @NonNull AppBaseTextView captureText,
            @NonNull ImageView switchButton,
            @NonNull ImageView closeButton,
            @NonNull CircleProgressView progressView,
            @NonNull View playerBackgroundColor,
            @NonNull PlayerView playerView) {
        // Only the twelve stored views are assigned here. Adding a field means adding both a
        // parameter mapping and an assignment.
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.backButton = backButton;
        this.flashButton = flashButton;
        this.maskView = maskView;
        this.cameraPreview = cameraPreview;
        this.hintText = hintText;
        this.captureText = captureText;
        this.switchButton = switchButton;
        this.closeButton = closeButton;
        this.progressView = progressView;
        this.playerView = playerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
