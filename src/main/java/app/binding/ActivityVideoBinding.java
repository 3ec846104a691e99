/*
 * Builds typed, non-null references to the views of the activity_video layout so callers can reach
 * them without their own id lookups. Callers either inflate the layout through one of the two
 * inflate methods or pass an already inflated tree to bind. Both paths end in bind, which looks up
 * every required child in a fixed order. It then either returns a binding whose public fields all
 * hold views, or throws naming the first id it could not find. The root view is kept privately,
 * and the same object is also exposed as rlContent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.common.module.view.CustomRecyclerView;
import com.jalsavan.splitcamera.R;

public final class ActivityVideoBinding implements ViewBinding {
  /**
   * Root of the bound tree, as cast in bind; getRoot returns it, and rlContent refers to this same
   * object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clRender;

  @NonNull
  public final AppCompatImageButton iBtnRecord;

  @NonNull
  public final AppCompatImageButton iBtnSwitchCamera;

  @NonNull
  public final AppCompatImageView ivBackTop;

  @NonNull
  public final AppCompatImageView ivOverlay;

  @NonNull
  public final AppCompatImageView ivPickVideo;

  @NonNull
  public final AppCompatImageView ivPlayAll;

  @NonNull
  public final AppCompatImageView ivPlayFirst;

  @NonNull
  public final AppCompatImageView ivPlaySecond;

  @NonNull
  public final AppCompatImageView ivSaveVideo;

  @NonNull
  public final AppCompatImageView ivTimerVideo;

  @NonNull
  public final LinearLayout llControlsVideo;

  @NonNull
  public final LinearLayout llSaveOptions;

  @NonNull
  public final ProgressBar pbProgress;

  /**
   * Not found by id: bind assigns the root itself here, so rlContent and getRoot() are one view
   * and changes to either affect the whole screen.
   */
  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlProgress;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final RelativeLayout rlVideoFirst;

  @NonNull
  public final RelativeLayout rlVideoSecond;

  @NonNull
  public final RelativeLayout rlVideoTime;

  @NonNull
  public final RelativeLayout rlWrapView;

  @NonNull
  public final CustomRecyclerView rvFilters;

  @NonNull
  public final Chronometer simpleChronometer;

  @NonNull
  public final AppCompatTextView tvBackTop;

  @NonNull
  public final AppCompatTextView tvOneByOne;

  @NonNull
  public final AppCompatTextView tvParallel;

  @NonNull
  public final AppCompatTextView tvSecondShotText;

  @NonNull
  public final VideoView vvFirst;

  @NonNull
  public final VideoView vvSecond;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after every lookup
   * succeeded. That is what keeps each public field non-null for the life of the binding.
   */
  private ActivityVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clRender, @NonNull AppCompatImageButton iBtnRecord,
      @NonNull AppCompatImageButton iBtnSwitchCamera, @NonNull AppCompatImageView ivBackTop,
      @NonNull AppCompatImageView ivOverlay, @NonNull AppCompatImageView ivPickVideo,
      @NonNull AppCompatImageView ivPlayAll, @NonNull AppCompatImageView ivPlayFirst,
      @NonNull AppCompatImageView ivPlaySecond, @NonNull AppCompatImageView ivSaveVideo,
      @NonNull AppCompatImageView ivTimerVideo, @NonNull LinearLayout llControlsVideo,
      @NonNull LinearLayout llSaveOptions, @NonNull ProgressBar pbProgress,
      @NonNull RelativeLayout rlContent, @NonNull RelativeLayout rlProgress,
      @NonNull RelativeLayout rlTop, @NonNull RelativeLayout rlVideoFirst,
      @NonNull RelativeLayout rlVideoSecond, @NonNull RelativeLayout rlVideoTime,
      @NonNull RelativeLayout rlWrapView, @NonNull CustomRecyclerView rvFilters,
      @NonNull Chronometer simpleChronometer, @NonNull AppCompatTextView tvBackTop,
      @NonNull AppCompatTextView tvOneByOne, @NonNull AppCompatTextView tvParallel,
      @NonNull AppCompatTextView tvSecondShotText, @NonNull VideoView vvFirst,
      @NonNull VideoView vvSecond) {
    this.rootView = rootView;
    this.clRender = clRender;
    this.iBtnRecord = iBtnRecord;
    this.iBtnSwitchCamera = iBtnSwitchCamera;
    this.ivBackTop = ivBackTop;
    this.ivOverlay = ivOverlay;
    this.ivPickVideo = ivPickVideo;
    this.ivPlayAll = ivPlayAll;
    this.ivPlayFirst = ivPlayFirst;
    this.ivPlaySecond = ivPlaySecond;
    this.ivSaveVideo = ivSaveVideo;
    this.ivTimerVideo = ivTimerVideo;
    this.llControlsVideo = llControlsVideo;
    this.llSaveOptions = llSaveOptions;
    this.pbProgress = pbProgress;
    this.rlContent = rlContent;
    this.rlProgress = rlProgress;
    this.rlTop = rlTop;
    this.rlVideoFirst = rlVideoFirst;
    this.rlVideoSecond = rlVideoSecond;
    this.rlVideoTime = rlVideoTime;
    this.rlWrapView = rlWrapView;
    this.rvFilters = rvFilters;
    this.simpleChronometer = simpleChronometer;
    this.tvBackTop = tvBackTop;
    this.tvOneByOne = tvOneByOne;
    this.tvParallel = tvParallel;
    this.tvSecondShotText = tvSecondShotText;
    this.vvFirst = vvFirst;
    this.vvSecond = vvSecond;
  }

  /**
   * Narrows the interface's View return type to RelativeLayout, matching the cast applied to the
   * root in bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_* attributes are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root rather than the parent. A
    // non-null parent is still used to generate the root's layout params.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    // Attaching is done by hand after inflation. If attachToParent is true and parent is null,
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree is checked exactly like one supplied from outside, so a layout
    // missing a required id fails here instead of later.
    return bind(root);
  }

  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labelled block: any break skips the final return and falls through to the error below, with
    // id still holding the lookup that failed.
    missingId: {
      id = R.id.clRender;
      // The generic result is cast to the declared type on assignment, so a view with this id but
      // of another class throws ClassCastException instead of reporting a missing id.
      ConstraintLayout clRender = ViewBindings.findChildViewById(rootView, id);
      if (clRender == null) {
        break missingId;
      }

      id = R.id.iBtnRecord;
      AppCompatImageButton iBtnRecord = ViewBindings.findChildViewById(rootView, id);
      if (iBtnRecord == null) {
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

      id = R.id.ivOverlay;
      AppCompatImageView ivOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ivOverlay == null) {
        break missingId;
      }

      id = R.id.ivPickVideo;
      AppCompatImageView ivPickVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivPickVideo == null) {
        break missingId;
      }

      id = R.id.ivPlayAll;
      AppCompatImageView ivPlayAll = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayAll == null) {
        break missingId;
      }

      id = R.id.ivPlayFirst;
      AppCompatImageView ivPlayFirst = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayFirst == null) {
        break missingId;
      }

      id = R.id.ivPlaySecond;
      AppCompatImageView ivPlaySecond = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaySecond == null) {
        break missingId;
      }

      id = R.id.ivSaveVideo;
      AppCompatImageView ivSaveVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivSaveVideo == null) {
        break missingId;
      }

      id = R.id.ivTimerVideo;
      AppCompatImageView ivTimerVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivTimerVideo == null) {
        break missingId;
      }

      id = R.id.llControlsVideo;
      LinearLayout llControlsVideo = ViewBindings.findChildViewById(rootView, id);
      if (llControlsVideo == null) {
        break missingId;
      }

      id = R.id.llSaveOptions;
      LinearLayout llSaveOptions = ViewBindings.findChildViewById(rootView, id);
      if (llSaveOptions == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      // The root is used directly instead of being searched for. If it is not a RelativeLayout
      // this cast throws ClassCastException, but only after the fourteen lookups above it succeed.
      RelativeLayout rlContent = (RelativeLayout) rootView;

      // Lookups run in the order the fields are declared. If both rlProgress and vvSecond were
      // absent, only rlProgress would be named in the exception.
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

      id = R.id.rlVideoFirst;
      RelativeLayout rlVideoFirst = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoFirst == null) {
        break missingId;
      }

      id = R.id.rlVideoSecond;
      RelativeLayout rlVideoSecond = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoSecond == null) {
        break missingId;
      }

      id = R.id.rlVideoTime;
      RelativeLayout rlVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoTime == null) {
        break missingId;
      }

      id = R.id.rlWrapView;
      RelativeLayout rlWrapView = ViewBindings.findChildViewById(rootView, id);
      if (rlWrapView == null) {
        break missingId;
      }

      id = R.id.rvFilters;
      CustomRecyclerView rvFilters = ViewBindings.findChildViewById(rootView, id);
      if (rvFilters == null) {
        break missingId;
      }

      id = R.id.simpleChronometer;
      Chronometer simpleChronometer = ViewBindings.findChildViewById(rootView, id);
      if (simpleChronometer == null) {
        break missingId;
      }

      id = R.id.tvBackTop;
      AppCompatTextView tvBackTop = ViewBindings.findChildViewById(rootView, id);
      if (tvBackTop == null) {
        break missingId;
      }

      id = R.id.tvOneByOne;
      AppCompatTextView tvOneByOne = ViewBindings.findChildViewById(rootView, id);
      if (tvOneByOne == null) {
        break missingId;
      }

      id = R.id.tvParallel;
      AppCompatTextView tvParallel = ViewBindings.findChildViewById(rootView, id);
      if (tvParallel == null) {
        break missingId;
      }

      id = R.id.tvSecondShotText;
      AppCompatTextView tvSecondShotText = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondShotText == null) {
        break missingId;
      }

      id = R.id.vvFirst;
      VideoView vvFirst = ViewBindings.findChildViewById(rootView, id);
      if (vvFirst == null) {
        break missingId;
      }

      // Last lookup: reaching the return below means all twenty-nine looked-up views plus the root
      // are present.
      id = R.id.vvSecond;
      VideoView vvSecond = ViewBindings.findChildViewById(rootView, id);
      if (vvSecond == null) {
        break missingId;
      }

      // Arguments are positional, and many share a type. Swapping two AppCompatImageView or
      // RelativeLayout arguments would still compile but wire the wrong views to the fields.
      return new ActivityVideoBinding((RelativeLayout) rootView, clRender, iBtnRecord,
          iBtnSwitchCamera, ivBackTop, ivOverlay, ivPickVideo, ivPlayAll, ivPlayFirst, ivPlaySecond,
          ivSaveVideo, ivTimerVideo, llControlsVideo, llSaveOptions, pbProgress, rlContent,
          rlProgress, rlTop, rlVideoFirst, rlVideoSecond, rlVideoTime, rlWrapView, rvFilters,
          simpleChronometer, tvBackTop, tvOneByOne, tvParallel, tvSecondShotText, vvFirst, vvSecond);
    }
    // Converts the numeric id recorded before the failed lookup into its package:type/entry name,
    // e.g. one ending in id/vvSecond, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though nothing was dereferenced, signalling that a
    // non-null field could not be filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
