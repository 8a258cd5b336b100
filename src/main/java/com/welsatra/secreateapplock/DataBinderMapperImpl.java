/*
 * Maps a layout resource id to the binding class for that layout during Android data binding. A
 * static table turns each of three layout ids into a small local key. getDataBinder switches on
 * that key, checks the root view's tag against the expected layout tag, and builds the matching
 * binding. collectDependencies adds the library's base-adapters mapper as a further mapper.
 */
package com.welsatra.secreateapplock;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import bindings.LanguagesBinding;
import bindings.LinearBinding;
import bindings.SignupPolicyBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Values start at 1 because SparseIntArray.get returns 0 for an unknown key, so 0 means the
     * layout is not handled here.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(3);

    static {
        layoutIds.put(R.layout.activity_get_privacy_policy, 1);
        layoutIds.put(R.layout.activity_language_select, 2);
        layoutIds.put(R.layout.activity_splash_screen, 3);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, an id outside the table yields 0, which skips the switch and returns null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag names the layout the view was inflated from; without it the view can't be
            // matched to a binding, so a RuntimeException is thrown.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // Only the "_0" tag is accepted, so a view with any other tag raises
                    // IllegalArgumentException rather than getting a binding built for it.
                    if ("layout/activity_get_privacy_policy_0".equals(tag)) {
                        return new SignupPolicyBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_get_privacy_policy is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/activity_language_select_0".equals(tag)) {
                        return new LanguagesBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_language_select is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/activity_splash_screen_0".equals(tag)) {
                        return new LinearBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_splash_screen is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array has no root view whose tag could be read, so it gets null before
        // the table lookup.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
