/*
 * Holds the views of layout_recycler_emptyview: a LinearLayout with a button, an image, a progress
 * bar and title and description texts. inflate builds the view tree and hands its root to bind.
 * bind looks up each child by id in a fixed order and either returns the holder or throws naming
 * the first id that is absent. The root also serves as llEmptyViewMain, so getRoot and that field
 * refer to the same object.
 */
package com.common.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.common.module.R;

public final class LayoutRecyclerEmptyviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnEmpty;

  @NonNull
  public final AppCompatImageView ivEmptyImage;

  @NonNull
  public final LinearLayout llEmptyViewMain;

  @NonNull
  public final ProgressBar pbLoader;

  @NonNull
  public final AppCompatTextView tvEmptyDescription;

  @NonNull
  public final AppCompatTextView tvEmptyTitle;

  private LayoutRecyclerEmptyviewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnEmpty, @NonNull AppCompatImageView ivEmptyImage,
      @NonNull LinearLayout llEmptyViewMain, @NonNull ProgressBar pbLoader,
      @NonNull AppCompatTextView tvEmptyDescription, @NonNull AppCompatTextView tvEmptyTitle) {
    this.rootView = rootView;
    this.btnEmpty = btnEmpty;
    this.ivEmptyImage = ivEmptyImage;
    this.llEmptyViewMain = llEmptyViewMain;
    this.pbLoader = pbLoader;
    this.tvEmptyDescription = tvEmptyDescription;
    this.tvEmptyTitle = tvEmptyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecyclerEmptyviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecyclerEmptyviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens through addView below, so bind
    // always gets the layout root, never the parent. A true attachToParent with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_recycler_emptyview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecyclerEmptyviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Checks run in this order: button, image, loader, description, title. The first null stops
      // all later lookups.
      id = R.id.btnEmpty;
      AppCompatButton btnEmpty = ViewBindings.findChildViewById(rootView, id);
      if (btnEmpty == null) {
        break missingId;
      }

      id = R.id.ivEmptyImage;
      AppCompatImageView ivEmptyImage = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyImage == null) {
        break missingId;
      }

      // The root is taken as llEmptyViewMain without any lookup, so this field can never trigger
      // the missing-view error. The cast throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout llEmptyViewMain = (LinearLayout) rootView;

      id = R.id.pbLoader;
      ProgressBar pbLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbLoader == null) {
        break missingId;
      }

      id = R.id.tvEmptyDescription;
      AppCompatTextView tvEmptyDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDescription == null) {
        break missingId;
      }

      id = R.id.tvEmptyTitle;
      AppCompatTextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      // The root goes in twice, once as rootView for getRoot and once as llEmptyViewMain.
      return new LayoutRecyclerEmptyviewBinding((LinearLayout) rootView, btnEmpty, ivEmptyImage,
          llEmptyViewMain, pbLoader, tvEmptyDescription, tvEmptyTitle);
    }
    // id still holds the value set just before the failed lookup. For example, if the button
    // exists but ivEmptyImage does not, the message names ivEmptyImage even when the loader and
    // texts are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
