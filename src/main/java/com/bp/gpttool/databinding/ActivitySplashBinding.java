/*
 * Wraps the splash screen's root LinearLayoutCompat, which has no child views needing references;
 * inflate loads activity_splash and bind only checks and casts the root.
 */
package com.bp.gpttool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.bp.gpttool.R;

public final class ActivitySplashBinding implements ViewBinding {

    private final LinearLayoutCompat rootView;

    private ActivitySplashBinding(LinearLayoutCompat rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * There are no child lookups here, so the only failures are a null view, which throws
     * NullPointerException with the message rootView, or a root of another type, which throws
     * ClassCastException.
     */
    public static ActivitySplashBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ActivitySplashBinding((LinearLayoutCompat) rootView);
    }
}
