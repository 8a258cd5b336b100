// Stand-in for the androidx data-binding runtime's ViewDataBinding (not served here): the base of
// a layout's binding; finds the layout's bound views and runs the bindings at once.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    protected void requestRebind() {
        executeBindings();
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    // Index 0 is the root; a view tagged "binding_N" goes to index N, a view whose id is in
    // viewsWithIds to the index stored for that id.
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          Object includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        mapChildren(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapChildren(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            Object tag = child.getTag();
            if (tag instanceof String && ((String) tag).startsWith("binding_")) {
                bindings[Integer.parseInt(((String) tag).substring("binding_".length()))] = child;
            } else if (viewsWithIds != null && viewsWithIds.indexOfKey(child.getId()) >= 0) {
                bindings[viewsWithIds.get(child.getId())] = child;
            }
            mapChildren(child, bindings, viewsWithIds);
        }
    }
}
