/*
 * Wraps the views of layout_node_my_header. inflate() builds the layout and hands its root to
 * bind(), which looks up ten child views by id through require() and passes them, with the
 * ConstraintLayout root, to the constructor. Every field is final and set once, so a binding stays
 * tied to the one view tree it was made from. A missing id stops binding with a
 * NullPointerException that names that id.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import cn.cyratia.mew.R;
import com.google.android.material.imageview.ShapeableImageView;
import z4.a_2;

/**
 * Views of layout_node_my_header.xml, looked up by id. b() returns rootView.
 */
public final class LayoutNodeMyHeaderBinding implements a_2 {
    public final ConstraintLayout rootView;
    public final AppCompatImageButton btnNotification;
    public final ShapeableImageView ivAvatar;
    public final AppCompatImageView ivBackground;
    public final AppCompatImageView ivBackgroundGradient;
    public final LinearLayoutCompat llNavigation;
    public final AppCompatTextView tvFollowerCount;
    public final AppCompatTextView tvFollowingCount;
    public final AppCompatTextView tvName;
    public final AppCompatTextView tvNavigationUsername;
    public final AppCompatTextView tvUsername;

    public LayoutNodeMyHeaderBinding(ConstraintLayout rootView, AppCompatImageButton btnNotification, ShapeableImageView ivAvatar, AppCompatImageView ivBackground, AppCompatImageView ivBackgroundGradient, LinearLayoutCompat llNavigation, AppCompatTextView tvFollowerCount, AppCompatTextView tvFollowingCount, AppCompatTextView tvName, AppCompatTextView tvNavigationUsername, AppCompatTextView tvUsername) {
        this.rootView = rootView;
        this.btnNotification = btnNotification;
        this.ivAvatar = ivAvatar;
        this.ivBackground = ivBackground;
        this.ivBackgroundGradient = ivBackgroundGradient;
        this.llNavigation = llNavigation;
        this.tvFollowerCount = tvFollowerCount;
        this.tvFollowingCount = tvFollowingCount;
        this.tvName = tvName;
        this.tvNavigationUsername = tvNavigationUsername;
        this.tvUsername = tvUsername;
    }

    @Override
    public final View b() {
        return rootView;
    }

    public static LayoutNodeMyHeaderBinding inflate(LayoutInflater inflater) {
        // With no parent, the layout root's own layout attributes have no container to become
        // layout params for, and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static LayoutNodeMyHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is passed false even when attaching, because an attaching inflate returns
        // the parent rather than the new root, and bind() needs the layout's own root. Passing
        // parent still turns the root's layout attributes into params for that parent's type.
        View view = inflater.inflate(R.layout.layout_node_my_header, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    private static <V extends View> V require(View rootView, int id) {
        // V is inferred from the constructor parameter the result fills, so a view of the wrong
        // class fails with a ClassCastException in bind() rather than here.
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // getResourceName gives the full name, in the form cn.cyratia.mew:id/tv_name, so the
            // message shows which id is absent.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    public static LayoutNodeMyHeaderBinding bind(View rootView) {
        // Java evaluates these arguments left to right, so the root cast runs first and the
        // lookups follow in this order; only the first missing id is reported.
        return new LayoutNodeMyHeaderBinding((ConstraintLayout) rootView,
                require(rootView, R.id.btn_notification),
                require(rootView, R.id.iv_avatar),
                require(rootView, R.id.iv_background),
                require(rootView, R.id.iv_background_gradient),
                require(rootView, R.id.ll_navigation),
                require(rootView, R.id.tv_follower_count),
                require(rootView, R.id.tv_following_count),
                require(rootView, R.id.tv_name),
                require(rootView, R.id.tv_navigation_username),
                require(rootView, R.id.tv_username));
    }
}
