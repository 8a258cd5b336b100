// Stand-in for the androidx data-binding runtime's DataBindingComponent (not served here): the
// binding adapters' holder; the app has none, so only the type is used.
package androidx.databinding;

public interface DataBindingComponent {
}
