/*
 * Holds typed references to the views of the item_detail_image layout. inflate builds the layout
 * without attaching it, adds the root to the parent when asked, and then hands the root to bind.
 * bind looks up each child id in a fixed order and builds the binding from the results. If any id
 * is not found, bind throws an exception naming the first one that is missing. getRoot returns the
 * ConstraintLayout the binding was built on.
 */
package cn.evmeto.traffic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;
import cn.bdjjzd.traffic.R;

/**
 * Binds one upload cell of the report form and the feedback screen: the picture, the mask over it
 * and the state views (add, loading, error, video time, edit, close) under a ConstraintLayout root.
 */
public final class ItemDetailImageBinding implements ViewBinding {
    /**
     * This is the layout's own root. bind casts the view it receives to this type, so a root of
     * any other type fails there with a ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView uploadAddIcon;
    @NonNull
    public final AppBaseTextView uploadClose;
    @NonNull
    public final ImageView uploadErrorIcon;
    @NonNull
    public final AppBaseTextView uploadErrorText;
    @NonNull
    public final ImageView uploadImage;
    @NonNull
    public final AppBaseTextView uploadItemTitle;
    @NonNull
    public final ProgressBar uploadLoading;
    @NonNull
    public final CardView uploadMask;
    @NonNull
    public final AppBaseTextView uploadMediaEditBtn;
    @NonNull
    public final View uploadVideoBottomMask;
    @NonNull
    public final AppBaseTextView uploadVideoTimeTv;

    /**
     * Stores the views as given, without looking anything up or checking them; bind is the path
     * that finds and checks them.
     */
    public ItemDetailImageBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ImageView uploadAddIcon,
            @NonNull AppBaseTextView uploadClose,
            @NonNull ImageView uploadErrorIcon,
            @NonNull AppBaseTextView uploadErrorText,
            @NonNull ImageView uploadImage,
            @NonNull AppBaseTextView uploadItemTitle,
            @NonNull ProgressBar uploadLoading,
            @NonNull CardView uploadMask,
            @NonNull AppBaseTextView uploadMediaEditBtn,
            @NonNull View uploadVideoBottomMask,
            @NonNull AppBaseTextView uploadVideoTimeTv) {
        this.rootLayout = rootLayout;
        this.uploadAddIcon = uploadAddIcon;
        this.uploadClose = uploadClose;
        this.uploadErrorIcon = uploadErrorIcon;
        this.uploadErrorText = uploadErrorText;
        this.uploadImage = uploadImage;
        this.uploadItemTitle = uploadItemTitle;
        this.uploadLoading = uploadLoading;
        this.uploadMask = uploadMask;
        this.uploadMediaEditBtn = uploadMediaEditBtn;
        this.uploadVideoBottomMask = uploadVideoBottomMask;
        this.uploadVideoTimeTv = uploadVideoTimeTv;
    }

    @NonNull
    public static ItemDetailImageBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still lets the parent supply layout params for the
        // root, while the optional add below stays under this method's control.
        View root = inflater.inflate(R.layout.item_detail_image, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDetailImageBinding bind(@NonNull View root) {
        // Set to each id's name just before that view is looked up, so when a lookup fails and the
        // code breaks out, it names that view.
        String missingId;
        // Any failed lookup breaks out of this labeled block to the throw after it. A full set of
        // views returns from inside the block, so the throw is reached only when a view is
        // missing.
        missingView:
        {
            missingId = "uploadAddIcon";
            // findViewById searches root and its whole subtree. The lookup order decides which
            // missing id is reported: if both uploadClose and uploadImage were absent, the message
            // would name uploadClose.
            ImageView uploadAddIcon = root.findViewById(R.id.uploadAddIcon);
            if (uploadAddIcon == null) {
                break missingView;
            }

            missingId = "uploadClose";
            AppBaseTextView uploadClose = root.findViewById(R.id.uploadClose);
            if (uploadClose == null) {
                break missingView;
            }

            missingId = "uploadErrorIcon";
            ImageView uploadErrorIcon = root.findViewById(R.id.uploadErrorIcon);
            if (uploadErrorIcon == null) {
                break missingView;
            }

            missingId = "uploadErrorText";
            AppBaseTextView uploadErrorText = root.findViewById(R.id.uploadErrorText);
            if (uploadErrorText == null) {
                break missingView;
            }

            missingId = "uploadImage";
            ImageView uploadImage = root.findViewById(R.id.uploadImage);
            if (uploadImage == null) {
                break missingView;
            }

            missingId = "uploadItemTitle";
            AppBaseTextView uploadItemTitle = root.findViewById(R.id.uploadItemTitle);
            if (uploadItemTitle == null) {
                break missingView;
            }

            missingId = "uploadLoading";
            ProgressBar uploadLoading = root.findViewById(R.id.uploadLoading);
            if (uploadLoading == null) {
                break missingView;
            }

            missingId = "uploadMask";
            CardView uploadMask = root.findViewById(R.id.uploadMask);
            if (uploadMask == null) {
                break missingView;
            }

            missingId = "uploadMediaEditBtn";
            AppBaseTextView uploadMediaEditBtn = root.findViewById(R.id.uploadMediaEditBtn);
            if (uploadMediaEditBtn == null) {
                break missingView;
            }

            missingId = "uploadVideoBottomMask";
            View uploadVideoBottomMask = root.findViewById(R.id.uploadVideoBottomMask);
            if (uploadVideoBottomMask == null) {
                break missingView;
            }

            missingId = "uploadVideoTimeTv";
            AppBaseTextView uploadVideoTimeTv = root.findViewById(R.id.uploadVideoTimeTv);
            if (uploadVideoTimeTv == null) {
                break missingView;
            }

            // All eleven child views were found at this point; the cast of root is the last step
            // that can still fail.
            return new ItemDetailImageBinding((ConstraintLayout) root, uploadAddIcon, uploadClose, uploadErrorIcon, uploadErrorText, uploadImage, uploadItemTitle, uploadLoading, uploadMask, uploadMediaEditBtn, uploadVideoBottomMask, uploadVideoTimeTv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        // This is the same view object that bind received as root.
        return rootLayout;
    }
}
