package com.welsatra.secreateapplock.databinding;

import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welsatra.secreateapplock.R;
import com.facebook.shimmer.ShimmerFrameLayout;

// View binding of R.layout.activity_notes_add, written by hand like the ones in bindings/
public final class ActivityNotesAddBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final CheckBox pinCheckBox;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final FrameLayout bannerFrame;

  @NonNull
  public final ShimmerFrameLayout bannerPlaceholder;

  @NonNull
  private final LinearLayout rootView;

  private ActivityNotesAddBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    btnBack = rootView.findViewById(R.id.btnBack);
    tvDate = rootView.findViewById(R.id.tvDate);
    btnSave = rootView.findViewById(R.id.btnSave);
    etTitle = rootView.findViewById(R.id.etTitle);
    pinCheckBox = rootView.findViewById(R.id.pinCheckBox);
    etDescription = rootView.findViewById(R.id.etDescription);
    adContainer = rootView.findViewById(R.id.adContainer);
    bannerFrame = rootView.findViewById(R.id.bannerFrame);
    bannerPlaceholder = rootView.findViewById(R.id.bannerPlaceholder);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotesAddBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivityNotesAddBinding((LinearLayout) inflater.inflate(R.layout.activity_notes_add, null, false));
  }
}
