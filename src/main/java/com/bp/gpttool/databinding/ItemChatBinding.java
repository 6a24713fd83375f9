/*
 * Binds one chat list row: a ConstraintLayout root that also serves as the bubble background, an
 * avatar image, a TypeWriterView for the message text and a loading image. Rows come from inflate
 * or from bind on an existing view, and bind checks the three children before building the
 * binding.
 */
package com.bp.gpttool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bp.gpttool.R;
import com.bp.gpttool.app.ui.widget.TypeWriterView;

public final class ItemChatBinding implements ViewBinding {

    public final AppCompatImageView idIvHeadimg;

    public final TypeWriterView idTvContent;

    private final ConstraintLayout rootView;

    /**
     * Not a child lookup: bind sets this to the root itself, so idRlBg and getRoot return the same
     * view.
     */
    public final ConstraintLayout idRlBg;

    public final AppCompatImageView ivLoading;

    private ItemChatBinding(ConstraintLayout rootView, AppCompatImageView idIvHeadimg, ConstraintLayout idRlBg, TypeWriterView idTvContent, AppCompatImageView ivLoading) {
        this.rootView = rootView;
        this.idIvHeadimg = idIvHeadimg;
        this.idRlBg = idRlBg;
        this.idTvContent = idTvContent;
        this.ivLoading = ivLoading;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemChatBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing the parent with attachToParent false lets the row take the parent's layout params
     * without being added; addView runs only on request and needs a non-null parent.
     */
    public static ItemChatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemChatBinding bind(View rootView) {
        // Lookup order is id_iv_headimg, id_tv_content, iv_loading; id names the first one absent.
        int id = R.id.id_iv_headimg;
        AppCompatImageView headimg = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.id_iv_headimg);
        if (headimg != null) {
            // The root is cast only after the avatar is found, so a wrong root type surfaces as
            // ClassCastException only when id_iv_headimg exists.
            ConstraintLayout idRlBg = (ConstraintLayout) rootView;
            id = R.id.id_tv_content;
            TypeWriterView content = (TypeWriterView) ViewBindings.findChildViewById(rootView, R.id.id_tv_content);
            if (content != null) {
                id = R.id.iv_loading;
                AppCompatImageView loading = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.iv_loading);
                if (loading != null) {
                    return new ItemChatBinding(idRlBg, headimg, idRlBg, content, loading);
                }
            }
        }
        // With the avatar found but the TypeWriterView absent, id was last set to id_tv_content,
        // so that name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
