/*
 * Binds the title, the right-hand slot, and that slot's image and text under a ConstraintLayout
 * root. There is no inflate(), so bind() works on a tree the caller has already inflated.
 * require() throws a NullPointerException naming the first missing id, and b() returns the root.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import z4.a_2;
import cn.cyratia.mew.R;
import androidx.viewbinding.ViewBindings;

/**
 * The action bar of v_actionbar: a centred title and, on the right, a slot that holds an image and
 * a text. b() returns rootView.
 */
public final class VActionbarBinding implements a_2 {
    public final ConstraintLayout rootView;
    public final AppCompatTextView tvTitle;
    public final LinearLayoutCompat llRight;
    public final AppCompatImageView ivRight;
    public final AppCompatTextView tvRight;

    public VActionbarBinding(ConstraintLayout rootView, AppCompatTextView tvTitle, LinearLayoutCompat llRight,
            AppCompatImageView ivRight, AppCompatTextView tvRight) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.llRight = llRight;
        this.ivRight = ivRight;
        this.tvRight = tvRight;
    }

    @Override
    public final View b() {
        return rootView;
    }

    private static <V extends View> V require(View rootView, int id) {
        // A null result means no view with this id exists below rootView. V comes from the
        // constructor parameter, so a view of another class fails with a ClassCastException in
        // bind().
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    public static VActionbarBinding bind(View rootView) {
        // The lookups run in argument order after the root cast: tv_title, ll_right, iv_right,
        // then tv_right.
        return new VActionbarBinding((ConstraintLayout) rootView, require(rootView, R.id.tv_title),
                require(rootView, R.id.ll_right), require(rootView, R.id.iv_right), require(rootView, R.id.tv_right));
    }
}
