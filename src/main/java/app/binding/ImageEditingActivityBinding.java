/*
 * Gives typed access to the views of the image editing screen, whose root is a CoordinatorLayout.
 * The inflate overloads build the tree and pass its root to bind, which can also be called on an
 * existing tree. bind runs 21 child lookups in a fixed order, wraps the seek bar view in a nested
 * binding and reuses the root as a field. It returns a binding only when all lookups succeed, and
 * throws for the first id that is missing. The constructor's parameter names differ from most
 * field names, so each view is matched to its field by position.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.common.module.view.CustomRecyclerView;
import com.jalsavan.splitcamera.R;

/**
 * ViewBinding class for activity_image_editing.xml layout.
 */
public final class ImageEditingActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts it to CoordinatorLayout, so a root of another class throws
   * ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout clTop;

  /**
   * Same object as rootView: bind passes its cast root in as the container argument.
   */
  @NonNull
  public final CoordinatorLayout colMain;

  @NonNull
  public final AppCompatImageView dragHandle;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivDone;

  @NonNull
  public final LinearLayout optionsLayout;

  /**
   * Found by the id llTextContent and held as a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout llTextOptions;

  /**
   * Nested binding over the view with id mainSeekBarView, built by SeekBarBinding.bind; the seek
   * bar's own children are reached through it.
   */
  @NonNull
  public final SeekBarBinding mainSeekBarView;

  /**
   * Found by the id rlMainEdit, and the view there must be a ConstraintLayout or the assignment
   * throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout mainEdit;

  @NonNull
  public final RelativeLayout rlOptionsContent;

  /**
   * This field and the next three are CustomRecyclerView from com.common.module.view, found by ids
   * rvFilter, rvFrame, rvOverlay and rvStickers.
   */
  @NonNull
  public final CustomRecyclerView rvFilters;

  @NonNull
  public final CustomRecyclerView rvFrames;

  @NonNull
  public final CustomRecyclerView rvOverlays;

  @NonNull
  public final CustomRecyclerView rvStickers;

  /**
   * Found by com.module.R.id.tbMain and held directly as a Toolbar, whereas the preview binding
   * wraps the same id in ToolbarBinding.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvAddSticker;

  @NonNull
  public final AppCompatTextView tvAddText;

  @NonNull
  public final AppCompatTextView tvFilter;

  @NonNull
  public final AppCompatTextView tvFrame;

  @NonNull
  public final AppCompatTextView tvOverlay;

  @NonNull
  public final FrameLayout flImageContainer;

  @NonNull
  public final RelativeLayout rlToolbar;

  /**
   * Four CustomRecyclerView and five AppCompatTextView parameters come in runs of one type, so a
   * reordered argument at the call in bind compiles and binds the wrong list or label.
   */
  private ImageEditingActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout clTop, @NonNull CoordinatorLayout container,
      @NonNull AppCompatImageView dragHandle, @NonNull AppCompatImageView backButton,
      @NonNull AppCompatImageView doneButton, @NonNull LinearLayout optionsLayout,
      @NonNull RelativeLayout textContent, @NonNull SeekBarBinding seekBarBinding,
      @NonNull ConstraintLayout mainEdit, @NonNull RelativeLayout optionsContent,
      @NonNull CustomRecyclerView filterList, @NonNull CustomRecyclerView frameList,
      @NonNull CustomRecyclerView overlayList, @NonNull CustomRecyclerView stickerList,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView addStickerLabel,
      @NonNull AppCompatTextView addTextLabel, @NonNull AppCompatTextView filterLabel,
      @NonNull AppCompatTextView frameLabel, @NonNull AppCompatTextView overlayLabel,
      @NonNull FrameLayout flImageContainer, @NonNull RelativeLayout rlToolbar) {
    this.rootView = rootView;
    this.clTop = clTop;
    // The container parameter lands in colMain, so colMain and rootView are the same view.
    this.colMain = container;
    this.dragHandle = dragHandle;
    this.ivBack = backButton;
    this.ivDone = doneButton;
    this.optionsLayout = optionsLayout;
    // Parameter names follow roles and field names follow ids: textContent goes to llTextOptions,
    // seekBarBinding to mainSeekBarView, optionsContent to rlOptionsContent.
    this.llTextOptions = textContent;
    this.mainSeekBarView = seekBarBinding;
    this.mainEdit = mainEdit;
    this.rlOptionsContent = optionsContent;
    this.rvFilters = filterList;
    this.rvFrames = frameList;
    this.rvOverlays = overlayList;
    this.rvStickers = stickerList;
    this.toolbar = toolbar;
    this.tvAddSticker = addStickerLabel;
    this.tvAddText = addTextLabel;
    this.tvFilter = filterLabel;
    this.tvFrame = frameLabel;
    this.tvOverlay = overlayLabel;
    this.flImageContainer = flImageContainer;
    this.rlToolbar = rlToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater builds no layout params for the root from the layout's
   * attributes.
   */
  @NonNull
  public static ImageEditingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageEditingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done below so bind always receives the
    // root itself.
    View root = inflater.inflate(R.layout.activity_image_editing, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageEditingActivityBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the error path can name the view that was not found.
    int id;
    // A break jumps past the return to the throw; lookups after the first miss are never run.
    missingId: {
      id = R.id.clTop;
      // The generic result is cast at assignment, so a view of another class under this id throws
      // ClassCastException rather than giving null.
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      // This cast runs before every lookup after clTop, so a root of the wrong class fails with
      // ClassCastException even if later ids are also missing.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      // Field names differ from their ids here (dragHandle is cvDrag), so renaming a field leaves
      // the lookup unchanged.
      id = R.id.cvDrag;
      AppCompatImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ivDone;
      AppCompatImageView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.llOptions;
      LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.llTextContent;
      RelativeLayout textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.mainSeekBarView;
      // Read as a plain View since it is only handed to SeekBarBinding.bind.
      View mainSeekBarView = ViewBindings.findChildViewById(rootView, id);
      if (mainSeekBarView == null) {
        break missingId;
      }
      SeekBarBinding seekBarBinding = SeekBarBinding.bind(mainSeekBarView);

      id = R.id.rlMainEdit;
      ConstraintLayout mainEdit = ViewBindings.findChildViewById(rootView, id);
      if (mainEdit == null) {
        break missingId;
      }

      id = R.id.rlOptionsContent;
      RelativeLayout optionsContent = ViewBindings.findChildViewById(rootView, id);
      if (optionsContent == null) {
        break missingId;
      }

      id = R.id.rvFilter;
      // Each list must be a CustomRecyclerView; a plain RecyclerView under this id fails the cast.
      CustomRecyclerView filterList = ViewBindings.findChildViewById(rootView, id);
      if (filterList == null) {
        break missingId;
      }

      id = R.id.rvFrame;
      CustomRecyclerView frameList = ViewBindings.findChildViewById(rootView, id);
      if (frameList == null) {
        break missingId;
      }

      id = R.id.rvOverlay;
      CustomRecyclerView overlayList = ViewBindings.findChildViewById(rootView, id);
      if (overlayList == null) {
        break missingId;
      }

      id = R.id.rvStickers;
      CustomRecyclerView stickerList = ViewBindings.findChildViewById(rootView, id);
      if (stickerList == null) {
        break missingId;
      }

      id = com.module.R.id.tbMain;
      // The only id in this method taken from com.module.R; the others come from the app's R
      // class.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAddSticker;
      AppCompatTextView addStickerLabel = ViewBindings.findChildViewById(rootView, id);
      if (addStickerLabel == null) {
        break missingId;
      }

      id = R.id.tvAddText;
      AppCompatTextView addTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (addTextLabel == null) {
        break missingId;
      }

      id = R.id.tvFilter;
      AppCompatTextView filterLabel = ViewBindings.findChildViewById(rootView, id);
      if (filterLabel == null) {
        break missingId;
      }

      id = R.id.tvFrame;
      AppCompatTextView frameLabel = ViewBindings.findChildViewById(rootView, id);
      if (frameLabel == null) {
        break missingId;
      }

      id = R.id.tvOverlay;
      AppCompatTextView overlayLabel = ViewBindings.findChildViewById(rootView, id);
      if (overlayLabel == null) {
        break missingId;
      }

      // The last two lookups come after the labels, so removing flImageContainer or rlToolbar from
      // the layout fails only here.
      id = R.id.flImageContainer;
      FrameLayout flImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (flImageContainer == null) {
        break missingId;
      }

      id = R.id.rlToolbar;
      RelativeLayout rlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbar == null) {
        break missingId;
      }

      // Passes the cast root a second time as container, which becomes colMain.
      return new ImageEditingActivityBinding((CoordinatorLayout) rootView, clTop, container,
          dragHandle, backButton, doneButton, optionsLayout, textContent, seekBarBinding, mainEdit,
          optionsContent, filterList, frameList, overlayList, stickerList, toolbar, addStickerLabel,
          addTextLabel, filterLabel, frameLabel, overlayLabel, flImageContainer, rlToolbar);
    }
    // getResourceName gives a name of the form package:id/entry, e.g. ending in id/rvOverlay when
    // that list is the first one missing, and the message appends it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
