/*
 * Holds typed references to a language-list screen's views. The public constructor has
 * ViewDataBinding.mapBindings fill a six-slot array, and the private constructor casts each slot
 * and passes most of them to the base class. The layout binds no variables, so the dirty flag only
 * records whether a first, empty bind is still pending.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.secreateapplock.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.MaterialToolbar;

public class LanguagesBinding extends LanguagesBindingBase {
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final LinearLayout rootLayout;

  static {
    sViewsWithIds = new SparseIntArray();
    // Each entry maps a view id to its slot in the bindings array. Slot 0 is the root, and slot 1,
    // the shimmer container, is not listed here.
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.listLanguages, 3);
    sViewsWithIds.put(R.id.loutAdsMain, 4);
    sViewsWithIds.put(R.id.frameAdContainer, 5);
  }

  public LanguagesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private LanguagesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (FrameLayout) bindings[5], (RecyclerView) bindings[3], (RelativeLayout) bindings[4], (ShimmerFrameLayout) bindings[1], (MaterialToolbar) bindings[2]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.shimmerContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Starts at -1, with all bits set; invalidateAll in the constructor then sets it to 1, so the
   * first rebind still runs.
   */
  private long dirtyFlags = -1;

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
