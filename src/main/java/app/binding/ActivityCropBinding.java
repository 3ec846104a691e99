/*
 * Binds the crop screen layout. inflate builds the layout; bind finds the crop view, the back and
 * rotate icons, the toolbar, its title and the done text by id; the private constructor stores
 * them in final fields. Lookups run in field order and stop at the first missing id, which is
 * reported by resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.splitcamera.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public final class ActivityCropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivRotate;

  /**
   * Same object as the private root field, because bind casts the root into both instead of
   * looking up an id.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final Toolbar tbMain;

  @NonNull
  public final AppCompatTextView tvDone;

  @NonNull
  public final AppCompatTextView tvToolbarTitle;

  /**
   * Private, so only bind creates instances, after checking that each view is present.
   */
  private ActivityCropBinding(@NonNull RelativeLayout rootView, @NonNull CropImageView cropImageView,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivRotate,
      @NonNull RelativeLayout rlRoot, @NonNull Toolbar tbMain, @NonNull AppCompatTextView tvDone,
      @NonNull AppCompatTextView tvToolbarTitle) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.ivBack = ivBack;
    this.ivRotate = ivRotate;
    this.rlRoot = rlRoot;
    this.tbMain = tbMain;
    this.tvDone = tvDone;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies layout params; attachToParent true
    // then requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the exception below.
    int id;
    missingId: {
      id = R.id.cropImageView;
      // If a view with this id exists but is of another class, this assignment throws
      // ClassCastException instead of reaching the null check.
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivRotate;
      AppCompatImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      RelativeLayout rlRoot = (RelativeLayout) rootView;

      // The toolbar and title ids come from com.module.R rather than this package's R, so these
      // two lookups match views whose ids are declared in that other R class.
      id = com.module.R.id.tbMain;
      Toolbar tbMain = ViewBindings.findChildViewById(rootView, id);
      if (tbMain == null) {
        break missingId;
      }

      id = R.id.tvDone;
      AppCompatTextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = com.module.R.id.tvToolbarTitle;
      AppCompatTextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      return new ActivityCropBinding((RelativeLayout) rootView, cropImageView, ivBack, ivRotate,
          rlRoot, tbMain, tvDone, tvToolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull return contract, so callers never receive a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
