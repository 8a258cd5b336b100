package com.welsatra.secreateapplock.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.secreateapplock.R;
import com.facebook.shimmer.ShimmerFrameLayout;

// View binding of R.layout.activity_notes, written by hand like the ones in bindings/
public final class ActivityNotesBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView btnAddNote;

  @NonNull
  public final RecyclerView rvNotes;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final FrameLayout bannerFrame;

  @NonNull
  public final ShimmerFrameLayout bannerPlaceholder;

  @NonNull
  private final LinearLayout rootView;

  private ActivityNotesBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    btnAddNote = rootView.findViewById(R.id.btnAddNote);
    rvNotes = rootView.findViewById(R.id.rvNotes);
    emptyView = rootView.findViewById(R.id.emptyView);
    adContainer = rootView.findViewById(R.id.adContainer);
    bannerFrame = rootView.findViewById(R.id.bannerFrame);
    bannerPlaceholder = rootView.findViewById(R.id.bannerPlaceholder);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivityNotesBinding((LinearLayout) inflater.inflate(R.layout.activity_notes, null, false));
  }
}
