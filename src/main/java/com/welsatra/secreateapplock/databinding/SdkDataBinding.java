package com.welsatra.secreateapplock.databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.welsatra.secreateapplock.R;

// View binding of R.layout.sdk_data, written by hand like the ones in bindings/
public final class SdkDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivToggle;

  @NonNull
  private final LinearLayout rootView;

  private SdkDataBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    ivBack = rootView.findViewById(R.id.ivBack);
    ivToggle = rootView.findViewById(R.id.ivToggle);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SdkDataBinding inflate(@NonNull LayoutInflater inflater) {
    return new SdkDataBinding((LinearLayout) inflater.inflate(R.layout.sdk_data, null, false));
  }
}
