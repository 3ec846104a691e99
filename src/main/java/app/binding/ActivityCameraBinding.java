/*
 * Holds typed references to the views of the camera screen layout, so callers need no findViewById
 * calls of their own. Either inflate method builds the layout with a LayoutInflater and hands the
 * new root to bind. bind looks up every required child by id, fails on the first one that is
 * absent, and otherwise passes all of them to the private constructor. Every view field is final
 * and set once, and getRoot returns the RelativeLayout the views were found under, so a binding
 * stays tied to the one view tree it was bound to.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.splitcamera.R;
import com.jalsavan.splitcamera.cameraview.CustomRelativeLayout;
import com.otaliastudios.cameraview.CameraView;

/**
 * ViewBinding itself only asks for getRoot; the public final fields are the rest of this class's
 * API and are read directly by callers.
 */
public final class ActivityCameraBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object as rlContainer, because
   * bind casts the root into both.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The camera preview widget from the CameraView library; bind requires it like every other
   * field, so it is never null once a binding exists.
   */
  @NonNull
  public final CameraView camImage;

  @NonNull
  public final AppCompatImageButton iBtnCapture;

  @NonNull
  public final AppCompatImageButton iBtnSwitchCamera;

  @NonNull
  public final AppCompatImageView ivBackTop;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivBlendFullImage;

  @NonNull
  public final AppCompatImageView ivCroppedImage;

  @NonNull
  public final AppCompatImageView ivFlash;

  @NonNull
  public final AppCompatImageView ivHiddenView;

  @NonNull
  public final AppCompatImageView ivLeftBlend;

  @NonNull
  public final AppCompatImageView ivLeftImage;

  @NonNull
  public final AppCompatImageView ivOrientation;

  @NonNull
  public final AppCompatImageView ivOverlay;

  @NonNull
  public final AppCompatImageView ivRightBlend;

  @NonNull
  public final AppCompatImageView ivSave;

  @NonNull
  public final AppCompatImageView ivTimer;

  @NonNull
  public final AppCompatImageView ivWatermark;

  @NonNull
  public final LinearLayout llBackTop;

  @NonNull
  public final LinearLayout llControls;

  @NonNull
  public final LinearLayout llFlash;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final RelativeLayout rlBlend;

  @NonNull
  public final CustomRelativeLayout rlBlendCustomLinear;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final CustomRelativeLayout rlOverlay;

  @NonNull
  public final RelativeLayout rlProgress;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final AppCompatSeekBar sbBlend;

  @NonNull
  public final AppCompatTextView tvBackTop;

  @NonNull
  public final AppCompatTextView tvBlend;

  @NonNull
  public final AppCompatTextView tvFlash;

  @NonNull
  public final AppCompatTextView tvMessage;

  @NonNull
  public final AppCompatTextView tvSecondShotText;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor only stores each reference.
   */
  private ActivityCameraBinding(@NonNull RelativeLayout rootView, @NonNull CameraView camImage,
      @NonNull AppCompatImageButton iBtnCapture, @NonNull AppCompatImageButton iBtnSwitchCamera,
      @NonNull AppCompatImageView ivBackTop, @NonNull AppCompatImageView ivBackground,
      @NonNull AppCompatImageView ivBlendFullImage, @NonNull AppCompatImageView ivCroppedImage,
      @NonNull AppCompatImageView ivFlash, @NonNull AppCompatImageView ivHiddenView,
      @NonNull AppCompatImageView ivLeftBlend, @NonNull AppCompatImageView ivLeftImage,
      @NonNull AppCompatImageView ivOrientation, @NonNull AppCompatImageView ivOverlay,
      @NonNull AppCompatImageView ivRightBlend, @NonNull AppCompatImageView ivSave,
      @NonNull AppCompatImageView ivTimer, @NonNull AppCompatImageView ivWatermark,
      @NonNull LinearLayout llBackTop, @NonNull LinearLayout llControls,
      @NonNull LinearLayout llFlash, @NonNull ProgressBar pbProgress,
      @NonNull RelativeLayout rlBlend, @NonNull CustomRelativeLayout rlBlendCustomLinear,
      @NonNull RelativeLayout rlContainer, @NonNull CustomRelativeLayout rlOverlay,
      @NonNull RelativeLayout rlProgress, @NonNull RelativeLayout rlTop,
      @NonNull AppCompatSeekBar sbBlend, @NonNull AppCompatTextView tvBackTop,
      @NonNull AppCompatTextView tvBlend, @NonNull AppCompatTextView tvFlash,
      @NonNull AppCompatTextView tvMessage, @NonNull AppCompatTextView tvSecondShotText) {
    this.rootView = rootView;
    this.camImage = camImage;
    this.iBtnCapture = iBtnCapture;
    this.iBtnSwitchCamera = iBtnSwitchCamera;
    this.ivBackTop = ivBackTop;
    this.ivBackground = ivBackground;
    this.ivBlendFullImage = ivBlendFullImage;
    this.ivCroppedImage = ivCroppedImage;
    this.ivFlash = ivFlash;
    this.ivHiddenView = ivHiddenView;
    this.ivLeftBlend = ivLeftBlend;
    this.ivLeftImage = ivLeftImage;
    this.ivOrientation = ivOrientation;
    this.ivOverlay = ivOverlay;
    this.ivRightBlend = ivRightBlend;
    this.ivSave = ivSave;
    this.ivTimer = ivTimer;
    this.ivWatermark = ivWatermark;
    this.llBackTop = llBackTop;
    this.llControls = llControls;
    this.llFlash = llFlash;
    this.pbProgress = pbProgress;
    this.rlBlend = rlBlend;
    this.rlBlendCustomLinear = rlBlendCustomLinear;
    this.rlContainer = rlContainer;
    this.rlOverlay = rlOverlay;
    this.rlProgress = rlProgress;
    this.rlTop = rlTop;
    this.sbBlend = sbBlend;
    this.tvBackTop = tvBackTop;
    this.tvBlend = tvBlend;
    this.tvFlash = tvFlash;
    this.tvMessage = tvMessage;
    this.tvSecondShotText = tvSecondShotText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout params from a parent and is not
   * attached; the caller must put getRoot() into a window or view tree itself.
   */
  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout params during
    // inflation and the view is added separately below.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    // addView is called on parent directly, so attachToParent true needs a non-null parent, or
    // this line throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, not only one made by inflate, provided every
   * required id is found under rootView and the root is a RelativeLayout.
   */
  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the exception below.
    int id;
    // The labeled block is the success path: any break skips the constructor call and falls
    // through to the error report after the block, with id still holding the id that failed.
    missingId: {
      // id is assigned before each lookup rather than passed inline, so that after a break it
      // names exactly the missing view. Example: if camImage and iBtnCapture are found but
      // iBtnSwitchCamera is not, id holds R.id.iBtnSwitchCamera at the break, and the message
      // names that entry.
      id = R.id.camImage;
      // The result is assigned straight to the field's type, so a view with this id but of another
      // class throws ClassCastException here instead of taking the null path.
      CameraView camImage = ViewBindings.findChildViewById(rootView, id);
      if (camImage == null) {
        break missingId;
      }

      id = R.id.iBtnCapture;
      AppCompatImageButton iBtnCapture = ViewBindings.findChildViewById(rootView, id);
      if (iBtnCapture == null) {
        break missingId;
      }

      id = R.id.iBtnSwitchCamera;
      AppCompatImageButton iBtnSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (iBtnSwitchCamera == null) {
        break missingId;
      }

      id = R.id.ivBackTop;
      AppCompatImageView ivBackTop = ViewBindings.findChildViewById(rootView, id);
      if (ivBackTop == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivBlendFullImage;
      AppCompatImageView ivBlendFullImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBlendFullImage == null) {
        break missingId;
      }

      id = R.id.ivCroppedImage;
      AppCompatImageView ivCroppedImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCroppedImage == null) {
        break missingId;
      }

      id = R.id.ivFlash;
      AppCompatImageView ivFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.ivHiddenView;
      AppCompatImageView ivHiddenView = ViewBindings.findChildViewById(rootView, id);
      if (ivHiddenView == null) {
        break missingId;
      }

      id = R.id.ivLeftBlend;
      AppCompatImageView ivLeftBlend = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftBlend == null) {
        break missingId;
      }

      id = R.id.ivLeftImage;
      AppCompatImageView ivLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftImage == null) {
        break missingId;
      }

      id = R.id.ivOrientation;
      AppCompatImageView ivOrientation = ViewBindings.findChildViewById(rootView, id);
      if (ivOrientation == null) {
        break missingId;
      }

      id = R.id.ivOverlay;
      AppCompatImageView ivOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ivOverlay == null) {
        break missingId;
      }

      id = R.id.ivRightBlend;
      AppCompatImageView ivRightBlend = ViewBindings.findChildViewById(rootView, id);
      if (ivRightBlend == null) {
        break missingId;
      }

      id = R.id.ivSave;
      AppCompatImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.ivTimer;
      AppCompatImageView ivTimer = ViewBindings.findChildViewById(rootView, id);
      if (ivTimer == null) {
        break missingId;
      }

      id = R.id.ivWatermark;
      AppCompatImageView ivWatermark = ViewBindings.findChildViewById(rootView, id);
      if (ivWatermark == null) {
        break missingId;
      }

      id = R.id.llBackTop;
      LinearLayout llBackTop = ViewBindings.findChildViewById(rootView, id);
      if (llBackTop == null) {
        break missingId;
      }

      id = R.id.llControls;
      LinearLayout llControls = ViewBindings.findChildViewById(rootView, id);
      if (llControls == null) {
        break missingId;
      }

      id = R.id.llFlash;
      LinearLayout llFlash = ViewBindings.findChildViewById(rootView, id);
      if (llFlash == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.rlBlend;
      RelativeLayout rlBlend = ViewBindings.findChildViewById(rootView, id);
      if (rlBlend == null) {
        break missingId;
      }

      id = R.id.rlBlendCustomLinear;
      CustomRelativeLayout rlBlendCustomLinear = ViewBindings.findChildViewById(rootView, id);
      if (rlBlendCustomLinear == null) {
        break missingId;
      }

      // The root itself, cast rather than looked up, so its id is never checked. The cast throws
      // ClassCastException if the root is not a RelativeLayout. id is not updated here and still
      // holds R.id.rlBlendCustomLinear until the next lookup, and no break can happen in between.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      id = R.id.rlOverlay;
      CustomRelativeLayout rlOverlay = ViewBindings.findChildViewById(rootView, id);
      if (rlOverlay == null) {
        break missingId;
      }

      id = R.id.rlProgress;
      RelativeLayout rlProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlProgress == null) {
        break missingId;
      }

      id = R.id.rlTop;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.sbBlend;
      AppCompatSeekBar sbBlend = ViewBindings.findChildViewById(rootView, id);
      if (sbBlend == null) {
        break missingId;
      }

      id = R.id.tvBackTop;
      AppCompatTextView tvBackTop = ViewBindings.findChildViewById(rootView, id);
      if (tvBackTop == null) {
        break missingId;
      }

      id = R.id.tvBlend;
      AppCompatTextView tvBlend = ViewBindings.findChildViewById(rootView, id);
      if (tvBlend == null) {
        break missingId;
      }

      id = R.id.tvFlash;
      AppCompatTextView tvFlash = ViewBindings.findChildViewById(rootView, id);
      if (tvFlash == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvSecondShotText;
      AppCompatTextView tvSecondShotText = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondShotText == null) {
        break missingId;
      }

      // rootView is cast a second time for the private root field, so rootView and rlContainer end
      // up as the same object.
      return new ActivityCameraBinding((RelativeLayout) rootView, camImage, iBtnCapture,
          iBtnSwitchCamera, ivBackTop, ivBackground, ivBlendFullImage, ivCroppedImage, ivFlash,
          ivHiddenView, ivLeftBlend, ivLeftImage, ivOrientation, ivOverlay, ivRightBlend, ivSave,
          ivTimer, ivWatermark, llBackTop, llControls, llFlash, pbProgress, rlBlend,
          rlBlendCustomLinear, rlContainer, rlOverlay, rlProgress, rlTop, sbBlend, tvBackTop,
          tvBlend, tvFlash, tvMessage, tvSecondShotText);
    }
    // getResourceName turns the numeric id into its package-qualified form, like
    // package:id/ivFlash, so the message points at the entry in the layout; it throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull return contract: callers fail at bind time instead of
    // meeting a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
