/*
 * Binds the VIP dialog layout: a LinearLayout root with two buttons, a title and a content
 * TextView, and a divider ImageView. inflate loads dialog_vip without letting the inflater attach
 * it, adds it to the parent only on request, then calls bind. bind resolves the five children in a
 * fixed order and throws naming the first one it can't find.
 */
package com.bp.gpttool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bp.gpttool.R;

public final class DialogVipBinding implements ViewBinding {

    public final Button idIvClose;

    /**
     * Same object as rootView: bind passes the cast root for both arguments, so container is the
     * whole dialog layout rather than a child view.
     */
    public final LinearLayout container;

    public final Button idRlOpen;

    public final TextView idTitle;

    public final ImageView imgLine;

    private final LinearLayout rootView;

    public final TextView idTvContent;

    private DialogVipBinding(LinearLayout rootView, LinearLayout container, Button idIvClose, Button idRlOpen, TextView idTitle, TextView idTvContent, ImageView imgLine) {
        this.rootView = rootView;
        this.container = container;
        this.idIvClose = idIvClose;
        this.idRlOpen = idRlOpen;
        this.idTitle = idTitle;
        this.idTvContent = idTvContent;
        this.imgLine = imgLine;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static DialogVipBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null for addView; when false, parent only
     * affects the layout params chosen during inflation.
     */
    public static DialogVipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_vip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogVipBinding bind(View rootView) {
        // The cast runs before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException even if every child exists.
        LinearLayout container = (LinearLayout) rootView;
        // id tracks the current lookup, so the exception names the first view absent in the order
        // idIvClose, idRlOpen, idTitle, idTvContent, img_line.
        int id = R.id.idIvClose;
        Button idIvClose = (Button) ViewBindings.findChildViewById(rootView, R.id.idIvClose);
        if (idIvClose != null) {
            id = R.id.idRlOpen;
            Button idRlOpen = (Button) ViewBindings.findChildViewById(rootView, R.id.idRlOpen);
            if (idRlOpen != null) {
                id = R.id.idTitle;
                TextView idTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.idTitle);
                if (idTitle != null) {
                    id = R.id.idTvContent;
                    TextView idTvContent = (TextView) ViewBindings.findChildViewById(rootView, R.id.idTvContent);
                    if (idTvContent != null) {
                        id = R.id.img_line;
                        ImageView imgLine = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img_line);
                        if (imgLine != null) {
                            return new DialogVipBinding(container, container, idIvClose, idRlOpen, idTitle, idTvContent, imgLine);
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; e.g. if both buttons exist but idTitle is absent,
        // id was last set to idTitle and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
