/*
 * Gives an activity typed references to the views of the gallery screen layout, so it needs no
 * lookups of its own. The inflate methods build the view tree and pass its root to bind, or a
 * caller can run bind on a tree it already has. bind looks up each required view in a fixed order
 * and builds the binding only when every lookup succeeds; otherwise it throws, naming the first
 * missing id. Two entries are not plain lookups: the ad view is wrapped in its own nested binding,
 * and the root doubles as the content layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jalsavan.splitcamera.R;

public final class ActivityGalleryBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; bind casts the root to RelativeLayout, which
   * throws ClassCastException for a root of any other class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatCheckBox cbSelectAll;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final AppCompatImageView ivShare;

  /**
   * Nested binding over the view with id rlAds, built by AdContainerBinding.bind, so the ad area's
   * children are reached through it.
   */
  @NonNull
  public final AdContainerBinding adsBinding;

  /**
   * Same object as rootView, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * This field and tvToolbarTitle are found by ids from com.module.R, not the app's R class.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvToolbarTitle;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityGalleryBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AppCompatCheckBox cbSelectAll, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivDelete, @NonNull AppCompatImageView ivEdit,
      @NonNull AppCompatImageView ivShare, @NonNull AdContainerBinding adsBinding,
      @NonNull RelativeLayout contentLayout, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView tvToolbarTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cbSelectAll = cbSelectAll;
    this.ivBack = ivBack;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.ivShare = ivShare;
    this.adsBinding = adsBinding;
    this.contentLayout = contentLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvToolbarTitle = tvToolbarTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from it without
    // attaching; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_gallery, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that was not found.
    int id;
    // A break out of this labeled block skips the constructor and falls to the throw below.
    // Lookups stop at the first miss, so with both ivDelete and ivEdit absent, id ends as
    // R.id.ivDelete and ivEdit is never checked.
    missingId: {
      id = R.id.appBarLayout;
      // The generic result is cast at assignment, so a view with this id but another class throws
      // ClassCastException instead of giving null.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cbSelectAll;
      AppCompatCheckBox cbSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectAll == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivShare;
      AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.rlAds;
      View rlAds = ViewBindings.findChildViewById(rootView, id);
      if (rlAds == null) {
        break missingId;
      }
      AdContainerBinding adsBinding = AdContainerBinding.bind(rlAds);

      // findChildViewById skips the view it is called on, so the root is cast rather than searched
      // for.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = com.module.R.id.tbMain;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = com.module.R.id.tvToolbarTitle;
      AppCompatTextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments are positional and four AppCompatImageView parameters sit side by side, so
      // swapping two would still compile and bind the wrong icons.
      return new ActivityGalleryBinding((RelativeLayout) rootView, appBar, cbSelectAll, ivBack,
          ivDelete, ivEdit, ivShare, adsBinding, contentLayout, tabLayout, toolbar, tvToolbarTitle,
          viewPager);
    }
    // Turns the id into a name of the form package:id/entry, e.g. ending in id/ivDelete, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
