/*
 * Binds the node home header layout, rooted at a ConstraintLayout, to fifteen fields: card and
 * container buttons, images, text views and a nested hexagon binding. inflate builds the layout
 * and passes its root to bind. bind finds each child with its own private require and passes them
 * to the constructor, which only stores them. The b() override returns the root for the a_2
 * interface. If any required id is missing, bind throws and no binding is created.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import cn.cyratia.mew.R;
import z4.a_2;

/**
 * Views of layout_node_home_header.xml, looked up by id. b() returns rootView.
 */
public final class LayoutNodeHomeHeaderBinding implements a_2 {
    public final ConstraintLayout rootView;
    public final CardView btnManagement;
    public final LinearLayoutCompat btnManagementContainer;
    public final CardView btnRecruitContainer;
    public final CardView btnUpgrade;
    public final ConstraintLayout btnUpgradeContainer;
    public final AppCompatImageView ivNodeHeaderBackground;
    public final AppCompatImageView ivRecruitIcon;
    public final VNodeHexagonBinding layoutNodeHexagon;
    public final AppCompatImageView notificationNodeUpgradable;
    public final AppCompatTextView tvMemberCount;
    public final AppCompatTextView tvNodeLink;
    public final AppCompatImageView tvNodeLinkCopy;
    public final AppCompatTextView tvNodeName;
    public final AppCompatTextView tvRecruitText;

    /**
     * The parameters are positional and several share a type: three CardViews, four
     * AppCompatImageViews and four AppCompatTextViews. bind must pass them in exactly this order.
     */
    public LayoutNodeHomeHeaderBinding(ConstraintLayout rootView, CardView btnManagement, LinearLayoutCompat btnManagementContainer, CardView btnRecruitContainer, CardView btnUpgrade, ConstraintLayout btnUpgradeContainer, AppCompatImageView ivNodeHeaderBackground, AppCompatImageView ivRecruitIcon, VNodeHexagonBinding layoutNodeHexagon, AppCompatImageView notificationNodeUpgradable, AppCompatTextView tvMemberCount, AppCompatTextView tvNodeLink, AppCompatImageView tvNodeLinkCopy, AppCompatTextView tvNodeName, AppCompatTextView tvRecruitText) {
        this.rootView = rootView;
        this.btnManagement = btnManagement;
        this.btnManagementContainer = btnManagementContainer;
        this.btnRecruitContainer = btnRecruitContainer;
        this.btnUpgrade = btnUpgrade;
        this.btnUpgradeContainer = btnUpgradeContainer;
        this.ivNodeHeaderBackground = ivNodeHeaderBackground;
        this.ivRecruitIcon = ivRecruitIcon;
        this.layoutNodeHexagon = layoutNodeHexagon;
        this.notificationNodeUpgradable = notificationNodeUpgradable;
        this.tvMemberCount = tvMemberCount;
        this.tvNodeLink = tvNodeLink;
        this.tvNodeLinkCopy = tvNodeLinkCopy;
        this.tvNodeName = tvNodeName;
        this.tvRecruitText = tvRecruitText;
    }

    @Override
    public final View b() {
        return rootView;
    }

    public static LayoutNodeHomeHeaderBinding inflate(LayoutInflater inflater) {
        // Passes no parent, so with false the view is never attached and its layout params come
        // from the layout alone.
        return inflate(inflater, null, false);
    }

    public static LayoutNodeHomeHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is given only so layout params can be generated for it; attaching is done by
        // the addView below, so a null parent combined with attachToParent set to true fails
        // there.
        View view = inflater.inflate(R.layout.layout_node_home_header, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * This is a private copy of the lookup helper, so each binding class reports missing views
     * independently. The first null stops bind, and later ids are not searched.
     */
    private static <V extends View> V require(View rootView, int id) {
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    public static LayoutNodeHomeHeaderBinding bind(View rootView) {
        // The arguments must keep the constructor order. For example, btn_management and
        // btn_recruit_container are both CardViews, so swapping them would compile without error.
        return new LayoutNodeHomeHeaderBinding((ConstraintLayout) rootView,
                require(rootView, R.id.btn_management),
                require(rootView, R.id.btn_management_container),
                require(rootView, R.id.btn_recruit_container),
                require(rootView, R.id.btn_upgrade),
                require(rootView, R.id.btn_upgrade_container),
                require(rootView, R.id.iv_node_header_background),
                require(rootView, R.id.iv_recruit_icon),
                VNodeHexagonBinding.bind(require(rootView, R.id.layout_node_hexagon)),
                require(rootView, R.id.notification_node_upgradable),
                require(rootView, R.id.tv_member_count),
                require(rootView, R.id.tv_node_link),
                require(rootView, R.id.tv_node_link_copy),
                require(rootView, R.id.tv_node_name),
                require(rootView, R.id.tv_recruit_text));
    }
}
