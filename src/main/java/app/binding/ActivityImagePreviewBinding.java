/*
 * Gives typed access to the image preview screen's views, including two nested bindings, one for
 * the ad area and one for the toolbar. inflate builds the tree from the preview layout and hands
 * its root to bind. bind searches for each required id in turn and creates the binding only once
 * all are found. The first view that is not found ends the search and is reported by name in a
 * NullPointerException. The root is exposed twice, through getRoot and as the container field.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.jalsavan.splitcamera.R;

public final class ActivityImagePreviewBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires the root to be a RelativeLayout, since both root casts
   * throw ClassCastException otherwise.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView facebookButton;

  @NonNull
  public final AppCompatImageView instagramButton;

  @NonNull
  public final AppCompatImageView moreButton;

  @NonNull
  public final AppCompatImageView whatsAppButton;

  @NonNull
  public final LinearLayout shareOptions;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Nested binding over the view with id rlAds; it exists only if that view was found.
   */
  @NonNull
  public final AdContainerBinding adsBinding;

  /**
   * A child of the root found by the id rlContent, so it is a different view from container.
   */
  @NonNull
  public final RelativeLayout content;

  /**
   * Same object as rootView, taken by casting the root.
   */
  @NonNull
  public final RelativeLayout container;

  /**
   * Nested binding over the view with id tbMain from com.module.R; the toolbar's children are read
   * through it.
   */
  @NonNull
  public final ToolbarBinding toolbarBinding;

  /**
   * The androidx.viewpager ViewPager, unlike the ViewPager2 used by the gallery binding.
   */
  @NonNull
  public final ViewPager previewPager;

  private ActivityImagePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView facebookButton, @NonNull AppCompatImageView instagramButton,
      @NonNull AppCompatImageView moreButton, @NonNull AppCompatImageView whatsAppButton,
      @NonNull LinearLayout shareOptions, @NonNull ProgressBar progressBar,
      @NonNull AdContainerBinding adsBinding, @NonNull RelativeLayout content,
      @NonNull RelativeLayout container, @NonNull ToolbarBinding toolbarBinding,
      @NonNull ViewPager previewPager) {
    this.rootView = rootView;
    this.facebookButton = facebookButton;
    this.instagramButton = instagramButton;
    this.moreButton = moreButton;
    this.whatsAppButton = whatsAppButton;
    this.shareOptions = shareOptions;
    this.progressBar = progressBar;
    this.adsBinding = adsBinding;
    this.content = content;
    this.container = container;
    this.toolbarBinding = toolbarBinding;
    this.previewPager = previewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's root attributes are turned into layout params only when parent is non-null; the
    // one-argument overload passes null.
    View root = inflater.inflate(R.layout.activity_image_preview, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagePreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id naming the view that was not found and jumps past the return to the
    // throw at the end.
    missingId: {
      id = R.id.ivFaceBook;
      AppCompatImageView facebookButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookButton == null) {
        break missingId;
      }

      id = R.id.ivInstagram;
      AppCompatImageView instagramButton = ViewBindings.findChildViewById(rootView, id);
      if (instagramButton == null) {
        break missingId;
      }

      id = R.id.ivMore;
      AppCompatImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.ivWhatsApp;
      AppCompatImageView whatsAppButton = ViewBindings.findChildViewById(rootView, id);
      if (whatsAppButton == null) {
        break missingId;
      }

      id = R.id.llShareOptions;
      LinearLayout shareOptions = ViewBindings.findChildViewById(rootView, id);
      if (shareOptions == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlAds;
      // Read as a plain View because only AdContainerBinding.bind needs it.
      View rlAds = ViewBindings.findChildViewById(rootView, id);
      if (rlAds == null) {
        break missingId;
      }
      AdContainerBinding adsBinding = AdContainerBinding.bind(rlAds);

      id = R.id.rlContent;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Cast, not looked up, because findChildViewById never returns the view it is called on.
      RelativeLayout container = (RelativeLayout) rootView;

      id = com.module.R.id.tbMain;
      // Kept as a plain View and wrapped by ToolbarBinding.bind, unlike the gallery binding, which
      // reads this id straight into a Toolbar.
      View tbMain = ViewBindings.findChildViewById(rootView, id);
      if (tbMain == null) {
        break missingId;
      }
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(tbMain);

      id = R.id.vpPreview;
      ViewPager previewPager = ViewBindings.findChildViewById(rootView, id);
      if (previewPager == null) {
        break missingId;
      }

      // content and container are both RelativeLayout and adjacent, as are the four share icons,
      // so a swapped argument compiles and binds the wrong view.
      return new ActivityImagePreviewBinding((RelativeLayout) rootView, facebookButton,
          instagramButton, moreButton, whatsAppButton, shareOptions, progressBar, adsBinding,
          content, container, toolbarBinding, previewPager);
    }
    // getResourceName maps the failing id to a name of the form package:id/entry, e.g. ending in
    // id/pbProgress, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
