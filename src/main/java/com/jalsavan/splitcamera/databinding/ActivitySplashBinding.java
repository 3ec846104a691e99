/*
 * Gives typed access to the splash screen's main layout, version text and logo, each found by id
 * once in the private constructor. The three-argument inflate lets the caller decide whether the
 * new root is added to a parent straight away.
 */
package com.jalsavan.splitcamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.jalsavan.splitcamera.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final AppCompatTextView versionCode;

  @NonNull
  public final AppCompatImageView logoView;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    this.mainLayout = rootView.findViewById(R.id.mainLayout);
    this.versionCode = rootView.findViewById(R.id.versionCode);
    this.logoView = rootView.findViewById(R.id.logoView);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as passing no parent and no attach, so the root comes back unparented.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params and the root itself
    // is returned; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // Passing true here requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return new ActivitySplashBinding((RelativeLayout) root);
  }
}
