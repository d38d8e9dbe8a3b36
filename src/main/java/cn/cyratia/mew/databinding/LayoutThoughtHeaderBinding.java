/*
 * Binds a thought header. bind() casts the root to ConstraintLayout, and the private constructor
 * does all the lookups itself in field order, so the first missing id stops construction with a
 * NullPointerException that names it. The status row gets its own nested
 * LayoutThoughtStatusContainerBinding, built from ll_status_container and its inner_container.
 * inflate() feeds bind(), and b() returns the root.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import cn.cyratia.mew.R;
import cn.cyratia.mew.ui.widgets.MemberAvatar;
import z4.a_2;

/**
 * Holds a thought header's views: avatar, author name, time line, the two topic labels (a tag at
 * the top end, a name after the time), the menu button and the status row. The avatar and the name
 * are also reachable as avatar and userName.
 */
public final class LayoutThoughtHeaderBinding implements a_2 {
    public final ConstraintLayout rootView;
    public final MemberAvatar layoutAvatar;
    public final MemberAvatar avatar;
    public final AppCompatTextView tvName;
    public final AppCompatTextView userName;
    public final AppCompatTextView tvHeader;
    public final AppCompatTextView topicName;
    public final AppCompatTextView topicTag;
    public final AppCompatImageView btnMenu;
    public final LayoutThoughtStatusContainerBinding llStatusContainer;

    private LayoutThoughtHeaderBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        this.layoutAvatar = require(rootView, R.id.layout_avatar);
        // avatar is the same object as layoutAvatar, not a second lookup; userName shares tvName
        // the same way.
        this.avatar = layoutAvatar;
        this.tvName = require(rootView, R.id.tv_name);
        this.userName = tvName;
        this.tvHeader = require(rootView, R.id.tv_header);
        this.topicName = require(rootView, R.id.tv_topic_name);
        this.topicTag = require(rootView, R.id.tv_topic_tag);
        this.btnMenu = require(rootView, R.id.btn_menu);
        LinearLayoutCompat status = require(rootView, R.id.ll_status_container);
        // inner_container is searched for only below the status row, so a view with that id
        // elsewhere in the header is not found.
        this.llStatusContainer = new LayoutThoughtStatusContainerBinding(status, require(status, R.id.inner_container));
    }

    private static <V extends View> V require(View root, int id) {
        V view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    public View b() {
        return rootView;
    }

    public static LayoutThoughtHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false and then calling addView keeps the returned view as the header
        // root; an attaching inflate would return the parent instead.
        View root = inflater.inflate(R.layout.layout_thought_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutThoughtHeaderBinding bind(View rootView) {
        return new LayoutThoughtHeaderBinding((ConstraintLayout) rootView);
    }
}
