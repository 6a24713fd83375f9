/*
 * Binds the loading dialog layout: a LinearLayoutCompat root holding a single AppCompatTextView
 * for the message. Both inflate overloads load dialog_loading and hand the root to bind, which
 * resolves that text view or throws.
 */
package com.bp.gpttool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bp.gpttool.R;

public final class DialogLoadingBinding implements ViewBinding {

    private final LinearLayoutCompat rootView;

    /**
     * Message text view; never null once the binding exists, because bind refuses to construct it
     * without this view.
     */
    public final AppCompatTextView tvMsg;

    private DialogLoadingBinding(LinearLayoutCompat rootView, AppCompatTextView tvMsg) {
        this.rootView = rootView;
        this.tvMsg = tvMsg;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    public static DialogLoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With one required view there is no running id variable, so the exception always names
     * tv_msg; the root cast comes after the lookup, so a missing text view is reported before a
     * wrong root type.
     */
    public static DialogLoadingBinding bind(View rootView) {
        AppCompatTextView tvMsg = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tv_msg);
        if (tvMsg == null) {
            String missingId = rootView.getResources().getResourceName(R.id.tv_msg);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new DialogLoadingBinding((LinearLayoutCompat) rootView, tvMsg);
    }
}
