/*
 * Gives typed, non-null handles to the views of the activity_video_crop layout, including custom
 * crop, seek-bar and progress widgets. Both inflate methods funnel into bind, which checks
 * required children one by one. It throws with the first missing id's name, or returns a binding
 * whose fields are all set. Two of the ids come from com.module.R rather than the app's R, so this
 * layout must contain views carrying those ids. The root doubles as clContent.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.splitcamera.R;
import com.jalsavan.splitcamera.videocrop.cropview.window.CropVideoView;
import com.jalsavan.splitcamera.videocrop.view.ProgressView;
import com.jalsavan.splitcamera.videocrop.view.VideoSliceSeekBarH;

public final class ActivityVideoCropBinding implements ViewBinding {
  /**
   * Root of the bound tree, cast to ConstraintLayout in bind; it is the same object as clContent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottomMenu;

  /**
   * Assigned from the root rather than looked up, so clContent and getRoot() always return one
   * view.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final CropVideoView cropVideoView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivDone;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final ProgressView pbCropProgress;

  @NonNull
  public final RelativeLayout rlCropProgress;

  /**
   * Its id comes from com.module.R, as does tvToolbarTitle's, so the lookup succeeds only if this
   * layout contains views carrying those ids.
   */
  @NonNull
  public final Toolbar tbMain;

  @NonNull
  public final VideoSliceSeekBarH tmbProgress;

  @NonNull
  public final AppCompatTextView tvCropProgress;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvProgress;

  @NonNull
  public final AppCompatTextView tvToolbarTitle;

  /**
   * Private; only bind calls it, after every lookup returned a view, which guarantees the public
   * fields are non-null.
   */
  private ActivityVideoCropBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomMenu, @NonNull ConstraintLayout clContent,
      @NonNull CropVideoView cropVideoView, @NonNull View divider, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivDone, @NonNull AppCompatImageView ivPlay,
      @NonNull ProgressView pbCropProgress, @NonNull RelativeLayout rlCropProgress,
      @NonNull Toolbar tbMain, @NonNull VideoSliceSeekBarH tmbProgress,
      @NonNull AppCompatTextView tvCropProgress, @NonNull AppCompatTextView tvDuration,
      @NonNull AppCompatTextView tvProgress, @NonNull AppCompatTextView tvToolbarTitle) {
    this.rootView = rootView;
    this.clBottomMenu = clBottomMenu;
    this.clContent = clContent;
    this.cropVideoView = cropVideoView;
    this.divider = divider;
    this.ivBack = ivBack;
    this.ivDone = ivDone;
    this.ivPlay = ivPlay;
    this.pbCropProgress = pbCropProgress;
    this.rlCropProgress = rlCropProgress;
    this.tbMain = tbMain;
    this.tmbProgress = tmbProgress;
    this.tvCropProgress = tvCropProgress;
    this.tvDuration = tvDuration;
    this.tvProgress = tvProgress;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches manually below. A null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_video_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoCropBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.clBottomMenu;
      ConstraintLayout clBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (clBottomMenu == null) {
        break missingId;
      }

      // Cast placed after the first lookup: a root that is not a ConstraintLayout throws
      // ClassCastException here, not the missing-id error.
      ConstraintLayout clContent = (ConstraintLayout) rootView;

      id = R.id.cropVideoView;
      CropVideoView cropVideoView = ViewBindings.findChildViewById(rootView, id);
      if (cropVideoView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDone;
      AppCompatImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      AppCompatImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.pbCropProgress;
      ProgressView pbCropProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbCropProgress == null) {
        break missingId;
      }

      id = R.id.rlCropProgress;
      RelativeLayout rlCropProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlCropProgress == null) {
        break missingId;
      }

      // The id constant is taken from com.module.R; if the check fails, the reported name is
      // resolved through this root's resources.
      id = com.module.R.id.tbMain;
      Toolbar tbMain = ViewBindings.findChildViewById(rootView, id);
      if (tbMain == null) {
        break missingId;
      }

      id = R.id.tmbProgress;
      VideoSliceSeekBarH tmbProgress = ViewBindings.findChildViewById(rootView, id);
      if (tmbProgress == null) {
        break missingId;
      }

      id = R.id.tvCropProgress;
      AppCompatTextView tvCropProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvCropProgress == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      AppCompatTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = com.module.R.id.tvToolbarTitle;
      AppCompatTextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field. The argument order must follow the
      // constructor's parameter list exactly.
      return new ActivityVideoCropBinding((ConstraintLayout) rootView, clBottomMenu, clContent,
          cropVideoView, divider, ivBack, ivDone, ivPlay, pbCropProgress, rlCropProgress, tbMain,
          tmbProgress, tvCropProgress, tvDuration, tvProgress, tvToolbarTitle);
    }
    // Turns the id of the failed lookup into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
