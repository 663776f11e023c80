/*
 * Binds a location detail row from its layout. inflate creates the views and calls bind, which
 * looks up five children in order (content, item layout, left arrow, title, title icon) and builds
 * the holder. The holder keeps the root, content, left arrow and title. The first id that cannot
 * be found ends the lookups and is reported in the thrown exception.
 */
package cn.evmeto.traffic.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.evmeto.traffic.ui.common.AppBaseTextView;
import cn.bdjjzd.traffic.R;

public final class ItemDetailLocactionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBaseTextView locationContent;

  @NonNull
  public final ImageView locationLeftArrow;

  @NonNull
  public final AppBaseTextView locationTitle;

  /**
   * The first ImageView argument becomes locationLeftArrow; argument order is root, text, content layout,
   * image, second text, second image.
   */
  public ItemDetailLocactionBinding(@NonNull ConstraintLayout rootView, @NonNull AppBaseTextView locationContent,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView locationLeftArrow,
      @NonNull AppBaseTextView locationTitle, @NonNull ImageView secondImageView) {
    this.rootView = rootView;
    this.locationContent = locationContent;
    this.locationLeftArrow = locationLeftArrow;
    this.locationTitle = locationTitle;
  }

  @NonNull
  public static ItemDetailLocactionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is created detached; it joins the parent below only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_detail_locaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailLocactionBinding bind(@NonNull View rootView) {
    // Records the id under lookup, so the exception after the labelled block names exactly the
    // missing one.
    String missingId;
    missingView: {
      missingId = "locationContent";
      AppBaseTextView locationContent = rootView.findViewById(R.id.locationContent);
      if (locationContent == null) {
        break missingView;
      }

      missingId = "locationItem";
      ConstraintLayout locationItem = rootView.findViewById(R.id.locationItem);
      if (locationItem == null) {
        break missingView;
      }

      missingId = "locationLeftArrow";
      ImageView locationLeftArrow = rootView.findViewById(R.id.locationLeftArrow);
      if (locationLeftArrow == null) {
        break missingView;
      }

      missingId = "locationTitle";
      AppBaseTextView locationTitle = rootView.findViewById(R.id.locationTitle);
      if (locationTitle == null) {
        break missingView;
      }

      // The title icon is the fifth and last required child; a layout lacking it fails even though
      // the other four were found.
      missingId = "locationTitleIcon";
      ImageView locationTitleIcon = rootView.findViewById(R.id.locationTitleIcon);
      if (locationTitleIcon == null) {
        break missingView;
      }

      return new ItemDetailLocactionBinding((ConstraintLayout) rootView, locationContent, locationItem, locationLeftArrow, locationTitle, locationTitleIcon);
    }
    // Example: if locationTitle is missing, the message ends in locationTitle and
    // locationTitleIcon is not looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
