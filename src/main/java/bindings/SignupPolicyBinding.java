/*
 * Gives typed access to a signup-policy screen's header, footer, get-started button, policy
 * checkbox and terms text, which mapBindings finds by id and places in slots 1 to 5 of a six-slot
 * array. The private constructor casts each slot for the base class and keeps the root
 * RelativeLayout from slot 0 itself. No variables are bound, so binding only clears the pending
 * flag.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welsatra.secreateapplock.R;

public class SignupPolicyBinding extends SignupPolicyBindingBase {
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final RelativeLayout rootLayout;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.loutHeader, 1);
    sViewsWithIds.put(R.id.loutFooter, 2);
    sViewsWithIds.put(R.id.btnGetStarted, 3);
    sViewsWithIds.put(R.id.chkSignupPolicy, 4);
    sViewsWithIds.put(R.id.txtTermsCondition, 5);
  }

  public SignupPolicyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private SignupPolicyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base constructor takes the views in a different order than their slots, so each cast
    // must match its slot; for example, the button is slot 3 and the checkbox is slot 4.
    super(bindingComponent, root, 0, (AppCompatButton) bindings[3], (CheckBox) bindings[4], (LinearLayout) bindings[2], (LinearLayout) bindings[1], (TextView) bindings[5]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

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
