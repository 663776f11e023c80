/*
 * Holds typed references to the portrait camera screen's views. These include a CameraX
 * PreviewView, an ExoPlayer PlayerView, capture and video buttons, a flash toggle and flag, a
 * circular progress view and text buttons. bind resolves fifteen ids in a fixed order on an
 * already inflated root and throws on the first one that is absent. It then passes all fifteen to
 * the constructor, which keeps twelve. The class offers bind but not inflate, so callers inflate
 * the layout themselves and give its root to bind.
 */
package cn.evmeto.traffic.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;
import cn.evmeto.traffic.ui.common.CircleProgressView;
import cn.bdjjzd.traffic.R;

import com.google.android.exoplayer2.ui.PlayerView;

public final class FragmentPortraitCameraBinding implements ViewBinding {
    @NonNull
    public final ImageView cameraFinalView;
    @NonNull
    public final ImageView cameraTakeVideoBtn;
    @NonNull
    public final PreviewView cameraPreview;
    @NonNull
    public final AppBaseTextView cameraSureBtn;
    @NonNull
    public final ImageView cameraFlashFlag;
    @NonNull
    public final AppBaseTextView cameraSnapshotTipTv;
    /**
     * Typed only as View, so callers that need a more specific widget API must cast it.
     */
    @NonNull
    public final View cameraFlashToggle;
    /**
     * ExoPlayer's UI view; this class attaches no player to it, so callers set one themselves.
     */
    @NonNull
    public final PlayerView cameraVideoPlayer;
    @NonNull
    public final CircleProgressView cameraTakeVideoProgress;
    /**
     * This is the view passed to bind, cast to ConstraintLayout, and it is what getRoot returns.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView cameraTakeBtn;
    @NonNull
    public final AppBaseTextView cameraCancelOrRetryBtn;

    /**
     * Takes fifteen views in the order bind finds them and stores twelve; playerOverlay,
     * videoButtonLayout and playerBackgroundColor are dropped once their presence has been
     * checked.
     */
    public FragmentPortraitCameraBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull View playerOverlay,
            @NonNull AppBaseTextView cameraCancelOrRetryBtn,
            @NonNull ImageView cameraFinalView,
            @NonNull ImageView cameraFlashFlag,
            @NonNull View cameraFlashToggle,
            @NonNull PreviewView cameraPreview,
            @NonNull ConstraintLayout videoButtonLayout,
            @NonNull AppBaseTextView cameraSnapshotTipTv,
            @NonNull AppBaseTextView cameraSureBtn,
            @NonNull ImageView cameraTakeBtn,
            @NonNull ImageView cameraTakeVideoBtn,
            @NonNull CircleProgressView cameraTakeVideoProgress,
            @NonNull View playerBackgroundColor,
            @NonNull PlayerView cameraVideoPlayer) {
        this.rootLayout = rootLayout;
        this.cameraCancelOrRetryBtn = cameraCancelOrRetryBtn;
        this.cameraFinalView = cameraFinalView;
        this.cameraFlashFlag = cameraFlashFlag;
        this.cameraFlashToggle = cameraFlashToggle;
        this.cameraPreview = cameraPreview;
        this.cameraSnapshotTipTv = cameraSnapshotTipTv;
        this.cameraSureBtn = cameraSureBtn;
        this.cameraTakeBtn = cameraTakeBtn;
        this.cameraTakeVideoBtn = cameraTakeVideoBtn;
        this.cameraTakeVideoProgress = cameraTakeVideoProgress;
        this.cameraVideoPlayer = cameraVideoPlayer;
    }

    /**
     * Looks up each view by its id under root; the first id that is absent is named in the
     * NullPointerException.
     */
    @NonNull
    public static FragmentPortraitCameraBinding bind(@NonNull View root) {
        // Holds the id currently being checked, so the throw after the block can name it.
        String missingId;
        // Any null lookup breaks out of this labeled block; the return inside is reached only when
        // all fifteen views were found.
        missingView:
        {
            // Checked first although it is not kept as a field; its absence alone makes bind fail.
            missingId = "playerOverlay";
            View playerOverlay = root.findViewById(R.id.playerOverlay);
            if (playerOverlay == null) {
                break missingView;
            }

            missingId = "cameraCancelOrRetryBtn";
            AppBaseTextView cameraCancelOrRetryBtn = root.findViewById(R.id.cameraCancelOrRetryBtn);
            if (cameraCancelOrRetryBtn == null) {
                break missingView;
            }

            missingId = "cameraFinalView";
            ImageView cameraFinalView = root.findViewById(R.id.cameraFinalView);
            if (cameraFinalView == null) {
                break missingView;
            }

            missingId = "cameraFlashFlag";
            ImageView cameraFlashFlag = root.findViewById(R.id.cameraFlashFlag);
            if (cameraFlashFlag == null) {
                break missingView;
            }

            missingId = "cameraFlashToggle";
            View cameraFlashToggle = root.findViewById(R.id.cameraFlashToggle);
            if (cameraFlashToggle == null) {
                break missingView;
            }

            missingId = "cameraPreview";
            PreviewView cameraPreview = root.findViewById(R.id.cameraPreview);
            if (cameraPreview == null) {
                break missingView;
            }

            // videoButtonLayout is another lookup that only decides success; the constructor does
            // not store it.
            missingId = "videoButtonLayout";
            ConstraintLayout videoButtonLayout = root.findViewById(R.id.videoButtonLayout);
            if (videoButtonLayout == null) {
                break missingView;
            }

            missingId = "cameraSnapshotTipTv";
            AppBaseTextView cameraSnapshotTipTv = root.findViewById(R.id.cameraSnapshotTipTv);
            if (cameraSnapshotTipTv == null) {
                break missingView;
            }

            missingId = "cameraSureBtn";
            AppBaseTextView cameraSureBtn = root.findViewById(R.id.cameraSureBtn);
            if (cameraSureBtn == null) {
                break missingView;
            }

            missingId = "cameraTakeBtn";
            ImageView cameraTakeBtn = root.findViewById(R.id.cameraTakeBtn);
            if (cameraTakeBtn == null) {
                break missingView;
            }

            missingId = "cameraTakeVideoBtn";
            ImageView cameraTakeVideoBtn = root.findViewById(R.id.cameraTakeVideoBtn);
            if (cameraTakeVideoBtn == null) {
                break missingView;
            }

            missingId = "cameraTakeVideoProgress";
            CircleProgressView cameraTakeVideoProgress = root.findViewById(R.id.cameraTakeVideoProgress);
            if (cameraTakeVideoProgress == null) {
                break missingView;
            }

            // playerBackgroundColor is the same case: it is required and passed on, then discarded
            // by the constructor.
            missingId = "playerBackgroundColor";
            View playerBackgroundColor = root.findViewById(R.id.playerBackgroundColor);
            if (playerBackgroundColor == null) {
                break missingView;
            }

            // This is the last lookup; getting past it means every id resolved.
            missingId = "cameraVideoPlayer";
            PlayerView cameraVideoPlayer = root.findViewById(R.id.cameraVideoPlayer);
            if (cameraVideoPlayer == null) {
                break missingView;
            }

            // Arguments must follow the constructor's parameter order exactly. Several share a
            // type (ImageView, AppBaseTextView, View), so a swap would still compile and bind the
            // wrong view. The root cast throws a ClassCastException for a root that is not a
            // ConstraintLayout.
            return new FragmentPortraitCameraBinding((ConstraintLayout) root, playerOverlay, cameraCancelOrRetryBtn, cameraFinalView, cameraFlashFlag, cameraFlashToggle, cameraPreview, videoButtonLayout, cameraSnapshotTipTv, cameraSureBtn, cameraTakeBtn, cameraTakeVideoBtn, cameraTakeVideoProgress, playerBackgroundColor, cameraVideoPlayer);
        }
        // A root with every view except cameraSureBtn yields Missing required view with ID:
        // cameraSureBtn.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
