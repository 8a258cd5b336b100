/*
 * An abstract data-binding base that holds typed references to a frame for an ad container, a
 * shimmer placeholder, a relative layout, a recycler view for the language list and a toolbar;
 * because the constructor is protected, only a subclass can create an instance and pass in these
 * views.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class LanguagesBindingBase extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameAdContainer;

  @NonNull
  public final RecyclerView listLanguages;

  @NonNull
  public final RelativeLayout loutAdsMain;

  @NonNull
  public final ShimmerFrameLayout shimmerContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  protected LanguagesBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameAdContainer, RecyclerView listLanguages, RelativeLayout loutAdsMain,
      ShimmerFrameLayout shimmerContainer, MaterialToolbar toolbar) {
    // The first three arguments go straight to ViewDataBinding, which owns the root and tracks the
    // given number of local observable fields; the five views are only stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.frameAdContainer = frameAdContainer;
    this.listLanguages = listLanguages;
    this.loutAdsMain = loutAdsMain;
    this.shimmerContainer = shimmerContainer;
    this.toolbar = toolbar;
  }
}
