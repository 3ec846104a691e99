/*
 * Gives typed, non-null access to the views of the activity_main layout. Callers get an instance
 * from either inflate overload, which inflates the layout and passes its root to bind, or by
 * calling bind on a view that is already inflated. bind looks up each required child by ID, casts
 * the root to RelativeLayout, and wraps the rlAds child in its own AdContainerBinding. The private
 * constructor runs only after every lookup succeeds, so every public field of an instance is set.
 * Instances hold view references and no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.splitcamera.R;
import com.jalsavan.splitcamera.utils.view.autoscrollviewpager.AutoScrollViewPager;
import com.jalsavan.splitcamera.utils.view.autoscrollviewpager.CustomShapePagerIndicator;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot without knowing this
 * concrete layout.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The inflated layout root, exposed only through getRoot; bind passes the same object in as
   * rootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton iBtnGallery;

  @NonNull
  public final AppCompatImageButton iBtnGalleryAdFree;

  @NonNull
  public final AppCompatImageButton iBtnImage;

  @NonNull
  public final AppCompatImageButton iBtnImageAdFree;

  @NonNull
  public final AppCompatImageButton iBtnMirror;

  @NonNull
  public final AppCompatImageButton iBtnMirrorAdFree;

  @NonNull
  public final AppCompatImageButton iBtnVideo;

  @NonNull
  public final AppCompatImageButton iBtnVideoAdFree;

  @NonNull
  public final AppCompatImageView ivEnd;

  @NonNull
  public final AppCompatImageView ivInApp;

  @NonNull
  public final AppCompatImageView ivRateApp;

  @NonNull
  public final LinearLayout llGallery;

  @NonNull
  public final LinearLayout llGalleryAdFree;

  @NonNull
  public final LinearLayout llImage;

  @NonNull
  public final LinearLayout llImageAdFree;

  @NonNull
  public final LinearLayout llMainAd;

  @NonNull
  public final LinearLayout llMainAdFree;

  @NonNull
  public final LinearLayout llMirror;

  @NonNull
  public final LinearLayout llMirrorAdFree;

  @NonNull
  public final LinearLayout llVideo;

  @NonNull
  public final LinearLayout llVideoAdFree;

  @NonNull
  public final CustomShapePagerIndicator pageIndicatorView;

  /**
   * Holds a nested binding rather than a raw view, so the ad container's children are reached
   * through rlAds, and rlAds.getRoot() returns the container view itself.
   */
  @NonNull
  public final AdContainerBinding rlAds;

  @NonNull
  public final RelativeLayout rlBanner;

  /**
   * Not found by ID: bind fills it with the root view cast to RelativeLayout, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Toolbar tbMain;

  @NonNull
  public final AutoScrollViewPager vpBanner;

  /**
   * Private so that instances come only from bind, which has already checked that each argument
   * was found.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton iBtnGallery, @NonNull AppCompatImageButton iBtnGalleryAdFree,
      @NonNull AppCompatImageButton iBtnImage, @NonNull AppCompatImageButton iBtnImageAdFree,
      @NonNull AppCompatImageButton iBtnMirror, @NonNull AppCompatImageButton iBtnMirrorAdFree,
      @NonNull AppCompatImageButton iBtnVideo, @NonNull AppCompatImageButton iBtnVideoAdFree,
      @NonNull AppCompatImageView ivEnd, @NonNull AppCompatImageView ivInApp,
      @NonNull AppCompatImageView ivRateApp, @NonNull LinearLayout llGallery,
      @NonNull LinearLayout llGalleryAdFree, @NonNull LinearLayout llImage,
      @NonNull LinearLayout llImageAdFree, @NonNull LinearLayout llMainAd,
      @NonNull LinearLayout llMainAdFree, @NonNull LinearLayout llMirror,
      @NonNull LinearLayout llMirrorAdFree, @NonNull LinearLayout llVideo,
      @NonNull LinearLayout llVideoAdFree, @NonNull CustomShapePagerIndicator pageIndicatorView,
      @NonNull AdContainerBinding rlAds, @NonNull RelativeLayout rlBanner,
      @NonNull RelativeLayout rootLayout, @NonNull Toolbar tbMain,
      @NonNull AutoScrollViewPager vpBanner) {
    this.rootView = rootView;
    this.iBtnGallery = iBtnGallery;
    this.iBtnGalleryAdFree = iBtnGalleryAdFree;
    this.iBtnImage = iBtnImage;
    this.iBtnImageAdFree = iBtnImageAdFree;
    this.iBtnMirror = iBtnMirror;
    this.iBtnMirrorAdFree = iBtnMirrorAdFree;
    this.iBtnVideo = iBtnVideo;
    this.iBtnVideoAdFree = iBtnVideoAdFree;
    this.ivEnd = ivEnd;
    this.ivInApp = ivInApp;
    this.ivRateApp = ivRateApp;
    this.llGallery = llGallery;
    this.llGalleryAdFree = llGalleryAdFree;
    this.llImage = llImage;
    this.llImageAdFree = llImageAdFree;
    this.llMainAd = llMainAd;
    this.llMainAdFree = llMainAdFree;
    this.llMirror = llMirror;
    this.llMirrorAdFree = llMirrorAdFree;
    this.llVideo = llVideo;
    this.llVideoAdFree = llVideoAdFree;
    this.pageIndicatorView = pageIndicatorView;
    this.rlAds = rlAds;
    this.rlBanner = rlBanner;
    this.rootLayout = rootLayout;
    this.tbMain = tbMain;
    this.vpBanner = vpBanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere, so the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent still lets it build layout params
    // for the root, and with attach false inflate returns the layout root rather than parent,
    // which is the view bind needs.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true attachToParent with a null parent reaches parent.addView and throws
    // NullPointerException, so callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound whether or not it was attached, so attaching first does not change which
    // views are found.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing ends the lookup.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error below,
    // with id still holding the ID that failed. A full pass returns from inside the block and
    // never reaches the throw.
    missingId: {
      id = R.id.iBtnGallery;
      AppCompatImageButton iBtnGallery = ViewBindings.findChildViewById(rootView, id);
      if (iBtnGallery == null) {
        break missingId;
      }

      id = R.id.iBtnGalleryAdFree;
      AppCompatImageButton iBtnGalleryAdFree = ViewBindings.findChildViewById(rootView, id);
      if (iBtnGalleryAdFree == null) {
        break missingId;
      }

      id = R.id.iBtnImage;
      AppCompatImageButton iBtnImage = ViewBindings.findChildViewById(rootView, id);
      if (iBtnImage == null) {
        break missingId;
      }

      id = R.id.iBtnImageAdFree;
      AppCompatImageButton iBtnImageAdFree = ViewBindings.findChildViewById(rootView, id);
      if (iBtnImageAdFree == null) {
        break missingId;
      }

      id = R.id.iBtnMirror;
      AppCompatImageButton iBtnMirror = ViewBindings.findChildViewById(rootView, id);
      if (iBtnMirror == null) {
        break missingId;
      }

      id = R.id.iBtnMirrorAdFree;
      AppCompatImageButton iBtnMirrorAdFree = ViewBindings.findChildViewById(rootView, id);
      if (iBtnMirrorAdFree == null) {
        break missingId;
      }

      id = R.id.iBtnVideo;
      AppCompatImageButton iBtnVideo = ViewBindings.findChildViewById(rootView, id);
      if (iBtnVideo == null) {
        break missingId;
      }

      id = R.id.iBtnVideoAdFree;
      AppCompatImageButton iBtnVideoAdFree = ViewBindings.findChildViewById(rootView, id);
      if (iBtnVideoAdFree == null) {
        break missingId;
      }

      // This ID comes from com.module.R rather than the app's own R, so the layout must use the
      // other module's resource ID here; tbMain below works the same way.
      id = com.module.R.id.ivEnd;
      AppCompatImageView ivEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivEnd == null) {
        break missingId;
      }

      id = R.id.ivInApp;
      AppCompatImageView ivInApp = ViewBindings.findChildViewById(rootView, id);
      if (ivInApp == null) {
        break missingId;
      }

      id = R.id.ivRateApp;
      AppCompatImageView ivRateApp = ViewBindings.findChildViewById(rootView, id);
      if (ivRateApp == null) {
        break missingId;
      }

      id = R.id.llGallery;
      LinearLayout llGallery = ViewBindings.findChildViewById(rootView, id);
      if (llGallery == null) {
        break missingId;
      }

      id = R.id.llGalleryAdFree;
      LinearLayout llGalleryAdFree = ViewBindings.findChildViewById(rootView, id);
      if (llGalleryAdFree == null) {
        break missingId;
      }

      id = R.id.llImage;
      LinearLayout llImage = ViewBindings.findChildViewById(rootView, id);
      if (llImage == null) {
        break missingId;
      }

      id = R.id.llImageAdFree;
      LinearLayout llImageAdFree = ViewBindings.findChildViewById(rootView, id);
      if (llImageAdFree == null) {
        break missingId;
      }

      id = R.id.llMainAd;
      LinearLayout llMainAd = ViewBindings.findChildViewById(rootView, id);
      if (llMainAd == null) {
        break missingId;
      }

      id = R.id.llMainAdFree;
      LinearLayout llMainAdFree = ViewBindings.findChildViewById(rootView, id);
      if (llMainAdFree == null) {
        break missingId;
      }

      id = R.id.llMirror;
      LinearLayout llMirror = ViewBindings.findChildViewById(rootView, id);
      if (llMirror == null) {
        break missingId;
      }

      id = R.id.llMirrorAdFree;
      LinearLayout llMirrorAdFree = ViewBindings.findChildViewById(rootView, id);
      if (llMirrorAdFree == null) {
        break missingId;
      }

      id = R.id.llVideo;
      LinearLayout llVideo = ViewBindings.findChildViewById(rootView, id);
      if (llVideo == null) {
        break missingId;
      }

      id = R.id.llVideoAdFree;
      LinearLayout llVideoAdFree = ViewBindings.findChildViewById(rootView, id);
      if (llVideoAdFree == null) {
        break missingId;
      }

      id = R.id.pageIndicatorView;
      CustomShapePagerIndicator pageIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorView == null) {
        break missingId;
      }

      id = R.id.rlAds;
      // Looked up as a plain View because it is handed straight to AdContainerBinding.bind instead
      // of being stored.
      View rlAds = ViewBindings.findChildViewById(rootView, id);
      if (rlAds == null) {
        break missingId;
      }
      // Bound as soon as the container is found, before rlBanner and the later views are checked.
      AdContainerBinding binding_rlAds = AdContainerBinding.bind(rlAds);

      id = R.id.rlBanner;
      RelativeLayout rlBanner = ViewBindings.findChildViewById(rootView, id);
      if (rlBanner == null) {
        break missingId;
      }

      // The root itself serves as rootLayout with no lookup, so it cannot be missing. If the root
      // is not a RelativeLayout, this cast throws ClassCastException before tbMain and vpBanner
      // are checked.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = com.module.R.id.tbMain;
      Toolbar tbMain = ViewBindings.findChildViewById(rootView, id);
      if (tbMain == null) {
        break missingId;
      }

      id = R.id.vpBanner;
      AutoScrollViewPager vpBanner = ViewBindings.findChildViewById(rootView, id);
      if (vpBanner == null) {
        break missingId;
      }

      // Reached only when all 26 lookups returned a view. The same root is passed twice, once as
      // the root and once as rootLayout.
      return new ActivityMainBinding((RelativeLayout) rootView, iBtnGallery, iBtnGalleryAdFree,
          iBtnImage, iBtnImageAdFree, iBtnMirror, iBtnMirrorAdFree, iBtnVideo, iBtnVideoAdFree,
          ivEnd, ivInApp, ivRateApp, llGallery, llGalleryAdFree, llImage, llImageAdFree, llMainAd,
          llMainAdFree, llMirror, llMirrorAdFree, llVideo, llVideoAdFree, pageIndicatorView,
          binding_rlAds, rlBanner, rootLayout, tbMain, vpBanner);
    }
    // Worked example: if iBtnGallery is found but iBtnGalleryAdFree is not, id still equals
    // R.id.iBtnGalleryAdFree, getResourceName turns it into a "package:id/iBtnGalleryAdFree"
    // string, and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull return true. A layout change that
    // removes or renames any required ID shows up at bind time, not later at the first use of the
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
