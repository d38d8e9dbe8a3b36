/*
 * Binds the back and more images and the actions row of v_actionbar_menu under a ConstraintLayout
 * root. inflate() creates the layout and passes it to bind(), which looks the three views up by id
 * through require() and passes them to the constructor; b() returns the root. The first missing id
 * stops binding with a NullPointerException that names it.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import cn.cyratia.mew.R;
import z4.a_2;

/**
 * Views of v_actionbar_menu.xml, looked up by id. b() returns rootView.
 */
public final class VActionbarMenuBinding implements a_2 {
    public final ConstraintLayout rootView;
    public final AppCompatImageView ivBack;
    public final AppCompatImageView ivMore;
    public final LinearLayoutCompat llActions;

    public VActionbarMenuBinding(ConstraintLayout rootView, AppCompatImageView ivBack, AppCompatImageView ivMore, LinearLayoutCompat llActions) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivMore = ivMore;
        this.llActions = llActions;
    }

    @Override
    public final View b() {
        return rootView;
    }

    public static VActionbarMenuBinding inflate(LayoutInflater inflater) {
        // Without a parent, the root's layout attributes have no container to apply to, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    public static VActionbarMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false and calling addView afterwards keeps the returned view as the
        // layout root, because an attaching inflate returns the parent.
        View view = inflater.inflate(R.layout.v_actionbar_menu, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    private static <V extends View> V require(View rootView, int id) {
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    public static VActionbarMenuBinding bind(View rootView) {
        return new VActionbarMenuBinding((ConstraintLayout) rootView,
                require(rootView, R.id.iv_back),
                require(rootView, R.id.iv_more),
                require(rootView, R.id.ll_actions));
    }
}
