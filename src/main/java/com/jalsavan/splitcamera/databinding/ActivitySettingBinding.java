/*
 * Gives typed access to the settings screen's views. inflate builds the layout, and the private
 * constructor looks up the toolbar and the three text rows by id once, so callers read fields
 * instead of searching the tree each time.
 */
package com.jalsavan.splitcamera.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.jalsavan.splitcamera.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar tbMain;

  @NonNull
  public final AppCompatTextView tvPrivacyPolicy;

  @NonNull
  public final AppCompatTextView tvShareApp;

  @NonNull
  public final AppCompatTextView tvRateUs;

  private ActivitySettingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // The ids are looked up once at construction and the fields are final, so the binding always
    // refers to views of the tree it was built from.
    this.tbMain = rootView.findViewById(R.id.tbMain);
    this.tvPrivacyPolicy = rootView.findViewById(R.id.tvPrivacyPolicy);
    this.tvShareApp = rootView.findViewById(R.id.tvShareApp);
    this.tvRateUs = rootView.findViewById(R.id.tvRateUs);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast requires the layout's root to be a LinearLayout. Because the parent is null, the
    // root element's layout attributes are not turned into layout params here.
    return new ActivitySettingBinding((LinearLayout) inflater.inflate(R.layout.activity_setting, null, false));
  }
}
