/*
 * Binds the user profile page's views: header icons, name and username, follow and message
 * buttons, follower counts, an editable introduction block, tabs, a refresh layout with a
 * ViewPager, and status texts. Unlike the sibling bindings, every lookup happens inside the
 * private constructor through find(), so bind() is only a cast plus a constructor call. find()
 * throws a NullPointerException naming the first missing id. The inflate overloads let a caller
 * supply a parent for LayoutParams and optionally attach the root to it.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import z4.a_2;
import cn.cyratia.mew.R;

/**
 * Binding of activity_user_page. b() returns rootView.
 */
public final class ActivityUserPageBinding implements a_2 {
    public final LinearLayout rootView;
    public final ImageView ivBack;
    public final ImageView ivSettings;
    public final ImageView ivMore;
    public final ImageView ivAvatar;
    public final TextView tvName;
    public final TextView tvUsername;
    public final com.hjq.shape.view.ShapeTextView btnFollow;
    public final TextView btnDm;
    public final TextView tvFollowings;
    public final TextView tvFollowers;
    public final TextView introductionLabel;
    public final ImageView introductionEdit;
    public final TextView introductionCancel;
    public final TextView introductionConfirm;
    public final AppCompatEditText introductionInput;
    public final TabLayout tabLayout;
    public final SmartRefreshLayout refreshLayout;
    public final ViewPager viewPager;
    public final LinearLayout layoutRelationship;
    public final TextView tvJoinedAt;
    public final TextView tvDescriptionInfo;
    public final TextView layoutBlocked;

    /**
     * The lookups run in field declaration order, and a throw from find() aborts construction, so
     * no partly filled binding is ever returned.
     */
    private ActivityUserPageBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.ivBack = find(rootView, R.id.iv_back);
        this.ivSettings = find(rootView, R.id.iv_settings);
        this.ivMore = find(rootView, R.id.iv_more);
        this.ivAvatar = find(rootView, R.id.iv_avatar);
        this.tvName = find(rootView, R.id.tv_name);
        this.tvUsername = find(rootView, R.id.tv_username);
        this.btnFollow = find(rootView, R.id.btn_follow);
        this.btnDm = find(rootView, R.id.btn_dm);
        this.tvFollowings = find(rootView, R.id.tv_followings);
        this.tvFollowers = find(rootView, R.id.tv_followers);
        this.introductionLabel = find(rootView, R.id.introduction_label);
        this.introductionEdit = find(rootView, R.id.introduction_edit);
        this.introductionCancel = find(rootView, R.id.introduction_cancel);
        this.introductionConfirm = find(rootView, R.id.introduction_confirm);
        this.introductionInput = find(rootView, R.id.introduction_input);
        this.tabLayout = find(rootView, R.id.tab_layout);
        this.refreshLayout = find(rootView, R.id.refresh_layout);
        this.viewPager = find(rootView, R.id.view_pager);
        this.layoutRelationship = find(rootView, R.id.layout_relationship);
        this.tvJoinedAt = find(rootView, R.id.tv_joined_at);
        this.tvDescriptionInfo = find(rootView, R.id.tv_description_info);
        this.layoutBlocked = find(rootView, R.id.layout_blocked);
    }

    @Override
    public final View b() {
        return rootView;
    }

    public static ActivityUserPageBinding inflate(LayoutInflater inflater) {
        // The one-argument form passes a null parent and false, so the attach branch never runs.
        return inflate(inflater, null, false);
    }

    public static ActivityUserPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when a parent is given, so the parent only supplies
        // LayoutParams, and attaching is done explicitly below.
        View view = inflater.inflate(R.layout.activity_user_page, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ActivityUserPageBinding bind(View rootView) {
        // The cast runs before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException before any missing-view check.
        return new ActivityUserPageBinding((LinearLayout) rootView);
    }

    /**
     * T is inferred from the field being assigned, so the type check happens at that assignment,
     * and a view of the wrong class throws ClassCastException there.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }
}
