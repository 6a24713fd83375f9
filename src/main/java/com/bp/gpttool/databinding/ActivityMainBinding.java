/*
 * Holds typed references to the chat screen's views: the root ConstraintLayout, a toolbar with a
 * title TextView, a RecyclerView, and an input row made of an edit text and a send image inside
 * two LinearLayoutCompat containers. Both inflate overloads load activity_main and pass the result
 * to bind, and callers can also call bind directly with a view they already have. bind looks up
 * each child by id once. Only when all seven are found does it build the binding, whose fields are
 * final; otherwise it throws naming the first missing id.
 */
package com.bp.gpttool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bp.gpttool.R;

public final class ActivityMainBinding implements ViewBinding {

    public final AppCompatEditText etContent;

    public final LinearLayoutCompat llBottom;

    public final AppCompatImageView idIvSend;

    public final LinearLayoutCompat llBottomC;

    public final RecyclerView recyclerView;

    public final TextView idTvTitle;

    public final Toolbar toolbar;

    /**
     * The layout's top view, returned by getRoot; bind casts the passed view to ConstraintLayout,
     * so a root of any other type fails with ClassCastException.
     */
    private final ConstraintLayout rootView;

    private ActivityMainBinding(ConstraintLayout rootView, AppCompatEditText etContent, AppCompatImageView idIvSend, TextView idTvTitle, LinearLayoutCompat llBottom, LinearLayoutCompat llBottomC, RecyclerView recyclerView, Toolbar toolbar) {
        this.rootView = rootView;
        this.etContent = etContent;
        this.idIvSend = idIvSend;
        this.idTvTitle = idTvTitle;
        this.llBottom = llBottom;
        this.llBottomC = llBottomC;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Shortcut for inflating without a parent, so the inflated root gets no parent-derived layout
     * params and is not attached anywhere.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach; parent, when given, only supplies layout params,
     * and attachment happens here via addView before bind runs, so attachToParent true requires a
     * non-null parent.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        // id always holds the view id being looked up, so on failure it names the first missing
        // view in lookup order.
        int id = R.id.et_content;
        AppCompatEditText et = (AppCompatEditText) ViewBindings.findChildViewById(rootView, R.id.et_content);
        if (et != null) {
            id = R.id.id_iv_send;
            AppCompatImageView send = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.id_iv_send);
            if (send != null) {
                id = R.id.id_tv_title;
                TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.id_tv_title);
                if (title != null) {
                    id = R.id.ll_bottom;
                    LinearLayoutCompat llBottom = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.ll_bottom);
                    if (llBottom != null) {
                        id = R.id.ll_bottom_c;
                        LinearLayoutCompat llBottomC = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.ll_bottom_c);
                        if (llBottomC != null) {
                            id = R.id.recycler_view;
                            RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_view);
                            if (recycler != null) {
                                id = R.id.toolbar;
                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                if (toolbar != null) {
                                    return new ActivityMainBinding((ConstraintLayout) rootView, et, send, title, llBottom, llBottomC, recycler, toolbar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // message, e.g. a layout lacking only the toolbar yields a name ending in id/toolbar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
