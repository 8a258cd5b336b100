/*
 * Keeps the root LinearLayout as a public non-null field and passes the binding component, root
 * view and local field count to ViewDataBinding.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LinearBindingBase extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  protected LinearBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
