/*
 * Gives typed, non-null access to the views of the activity_media_gallery layout. It follows the
 * same inflate-then-bind path: the inflate overloads inflate the layout and hand its root to bind,
 * which looks up each required child by ID and calls the private constructor only when every one
 * is found. The root also serves as rootLayout after a cast to LinearLayout. Six of the IDs come
 * from com.module.R instead of the app's R. A missing view ends binding with a
 * NullPointerException that names its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jalsavan.splitcamera.R;

public final class ActivityMediaGalleryBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind passes the same object in as rootLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final LinearLayout llEmptyViewMain;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout llToolBarOptions;

  @NonNull
  public final ProgressBar pbLoader;

  @NonNull
  public final SearchView svSearch;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar tbMain;

  @NonNull
  public final AppCompatTextView tvEmptyDescription;

  @NonNull
  public final AppCompatTextView tvEmptyTitle;

  @NonNull
  public final AppCompatTextView tvToolbarTitle;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Private so that only bind creates instances, after all twelve lookups have succeeded.
   */
  private ActivityMediaGalleryBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull AppCompatImageView ivBack,
      @NonNull LinearLayout llEmptyViewMain, @NonNull LinearLayout rootLayout,
      @NonNull LinearLayout llToolBarOptions, @NonNull ProgressBar pbLoader,
      @NonNull SearchView svSearch, @NonNull TabLayout tabLayout, @NonNull Toolbar tbMain,
      @NonNull AppCompatTextView tvEmptyDescription, @NonNull AppCompatTextView tvEmptyTitle,
      @NonNull AppCompatTextView tvToolbarTitle, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.ivBack = ivBack;
    this.llEmptyViewMain = llEmptyViewMain;
    this.rootLayout = rootLayout;
    this.llToolBarOptions = llToolBarOptions;
    this.pbLoader = pbLoader;
    this.svSearch = svSearch;
    this.tabLayout = tabLayout;
    this.tbMain = tbMain;
    this.tvEmptyDescription = tvEmptyDescription;
    this.tvEmptyTitle = tvEmptyTitle;
    this.tvToolbarTitle = tvToolbarTitle;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so inflate returns the layout root for bind. Attaching
    // is done by hand below, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_media_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaGalleryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing ends the lookup.
    int id;
    // A break leaves this block with id naming the view that was not found and falls through to
    // the throw. Only a complete pass returns.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // Like pbLoader, tbMain and the three text views below, this ID is taken from com.module.R,
      // so the layout must use that module's resource ID.
      id = com.module.R.id.llEmptyViewMain;
      LinearLayout llEmptyViewMain = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyViewMain == null) {
        break missingId;
      }

      // Taken from the root without a lookup. A root that is not a LinearLayout throws
      // ClassCastException here, before llToolBarOptions and the later views are checked.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.llToolBarOptions;
      LinearLayout llToolBarOptions = ViewBindings.findChildViewById(rootView, id);
      if (llToolBarOptions == null) {
        break missingId;
      }

      id = com.module.R.id.pbLoader;
      ProgressBar pbLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbLoader == null) {
        break missingId;
      }

      id = R.id.svSearch;
      SearchView svSearch = ViewBindings.findChildViewById(rootView, id);
      if (svSearch == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = com.module.R.id.tbMain;
      Toolbar tbMain = ViewBindings.findChildViewById(rootView, id);
      if (tbMain == null) {
        break missingId;
      }

      id = com.module.R.id.tvEmptyDescription;
      AppCompatTextView tvEmptyDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDescription == null) {
        break missingId;
      }

      id = com.module.R.id.tvEmptyTitle;
      AppCompatTextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      id = com.module.R.id.tvToolbarTitle;
      AppCompatTextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The root appears twice, as the root and as rootLayout.
      return new ActivityMediaGalleryBinding((LinearLayout) rootView, appBar, ivBack,
          llEmptyViewMain, rootLayout, llToolBarOptions, pbLoader, svSearch, tabLayout, tbMain,
          tvEmptyDescription, tvEmptyTitle, tvToolbarTitle, viewPager2);
    }
    // Worked example: if every view but viewPager2 is found, id equals R.id.viewPager2 and the
    // message ends in "id/viewPager2".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception replaces a null return, so a caller never receives a binding with a missing
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
