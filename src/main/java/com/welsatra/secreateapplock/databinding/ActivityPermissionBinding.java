package com.welsatra.secreateapplock.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welsatra.secreateapplock.R;

// View binding of R.layout.activity_permission, written by hand like the ones in bindings/
public final class ActivityPermissionBinding {
  @NonNull
  public final LinearLayout layoutPermissions;

  @NonNull
  public final ImageView ivUsageAccessCheck;

  @NonNull
  public final ImageView ivOverlayCheck;

  @NonNull
  public final ImageView ivLocationCheck;

  @NonNull
  public final ImageView ivPermissionCheck;

  @NonNull
  public final TextView layoutNotificationPermission;

  @NonNull
  public final Button btnGrantPermission;

  @NonNull
  public final LinearLayout layoutConsent;

  @NonNull
  public final TextView tvConsent;

  @NonNull
  public final TextView tvConsentNote;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnAgree;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnLocationConsent;

  @NonNull
  public final Button btnGeneralConsent;

  @NonNull
  public final Button btnOptOut;

  @NonNull
  public final Button btnPrivacyPolicy;

  @NonNull
  private final LinearLayout rootView;

  private ActivityPermissionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    layoutPermissions = rootView.findViewById(R.id.layoutPermissions);
    ivUsageAccessCheck = rootView.findViewById(R.id.ivUsageAccessCheck);
    ivOverlayCheck = rootView.findViewById(R.id.ivOverlayCheck);
    ivLocationCheck = rootView.findViewById(R.id.ivLocationCheck);
    ivPermissionCheck = rootView.findViewById(R.id.ivPermissionCheck);
    layoutNotificationPermission = rootView.findViewById(R.id.layoutNotificationPermission);
    btnGrantPermission = rootView.findViewById(R.id.btnGrantPermission);
    layoutConsent = rootView.findViewById(R.id.layoutConsent);
    tvConsent = rootView.findViewById(R.id.tvConsent);
    tvConsentNote = rootView.findViewById(R.id.tvConsentNote);
    btnAccept = rootView.findViewById(R.id.btnAccept);
    btnAgree = rootView.findViewById(R.id.btnAgree);
    btnContinue = rootView.findViewById(R.id.btnContinue);
    btnLocationConsent = rootView.findViewById(R.id.btnLocationConsent);
    btnGeneralConsent = rootView.findViewById(R.id.btnGeneralConsent);
    btnOptOut = rootView.findViewById(R.id.btnOptOut);
    btnPrivacyPolicy = rootView.findViewById(R.id.btnPrivacyPolicy);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivityPermissionBinding((LinearLayout) inflater.inflate(R.layout.activity_permission, null, false));
  }
}
