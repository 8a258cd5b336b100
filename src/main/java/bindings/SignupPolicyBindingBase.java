/*
 * An abstract data-binding base holding a get-started button, a checkbox, header and footer linear
 * layouts and a terms text view; only a subclass can supply these through the protected
 * constructor.
 */
package bindings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

public abstract class SignupPolicyBindingBase extends ViewDataBinding {
  @NonNull
  public final AppCompatButton getStartedButton;

  @NonNull
  public final CheckBox signupPolicyCheckBox;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView termsText;

  protected SignupPolicyBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton getStartedButton, CheckBox signupPolicyCheckBox, LinearLayout footerLayout,
      LinearLayout headerLayout, TextView termsText) {
    // The binding component, root and local field count go to ViewDataBinding, which manages
    // rebinding; the five views are stored as given, with no checks.
    super(_bindingComponent, _root, _localFieldCount);
    this.getStartedButton = getStartedButton;
    this.signupPolicyCheckBox = signupPolicyCheckBox;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.termsText = termsText;
  }
}
