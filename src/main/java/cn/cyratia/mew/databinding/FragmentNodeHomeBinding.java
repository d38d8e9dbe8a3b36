/*
 * Binds the node home fragment's views. These include the app bar with its collapsing toolbar, the
 * refresh header and layout, recyclers for active members and pins, a tab layout with a ViewPager2
 * of thought pages, a publish button, a warning row, and nested header and navigation bindings.
 * inflate() inflates the layout detached or attached to a parent and passes it to bind(). bind()
 * resolves every id through require(), which throws a NullPointerException naming the missing id.
 * Java evaluates the arguments left to right, so the first missing id in that list is the one
 * reported.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import cn.cyratia.mew.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import z4.a_2;

/**
 * Views of fragment_node_home.xml, looked up by id. b() returns rootView.
 */
public final class FragmentNodeHomeBinding implements a_2 {
    public final ConstraintLayout rootView;
    public final AppBarLayout appBar;
    public final FloatingActionButton fabPublish;
    public final LinearLayoutCompat flPrivateNodeWarning;
    public final FrameLayout flThoughtMember;
    public final LayoutNodeHomeHeaderBinding layoutHeader;
    public final LayoutNodeHomeHeaderNavigationBinding layoutNavigation;
    public final CollapsingToolbarLayout layoutWarp;
    public final MaterialHeader refreshHeader;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rvActiveMembers;
    public final RecyclerView rvPins;
    public final TabLayout tlTabLayout;
    public final ViewPager2 vpThoughtPagers;

    /**
     * The public constructor does no checks; only bind() guarantees that all fourteen references
     * are present.
     */
    public FragmentNodeHomeBinding(ConstraintLayout rootView, AppBarLayout appBar, FloatingActionButton fabPublish, LinearLayoutCompat flPrivateNodeWarning, FrameLayout flThoughtMember, LayoutNodeHomeHeaderBinding layoutHeader, LayoutNodeHomeHeaderNavigationBinding layoutNavigation, CollapsingToolbarLayout layoutWarp, MaterialHeader refreshHeader, SmartRefreshLayout refreshLayout, RecyclerView rvActiveMembers, RecyclerView rvPins, TabLayout tlTabLayout, ViewPager2 vpThoughtPagers) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.fabPublish = fabPublish;
        this.flPrivateNodeWarning = flPrivateNodeWarning;
        this.flThoughtMember = flThoughtMember;
        this.layoutHeader = layoutHeader;
        this.layoutNavigation = layoutNavigation;
        this.layoutWarp = layoutWarp;
        this.refreshHeader = refreshHeader;
        this.refreshLayout = refreshLayout;
        this.rvActiveMembers = rvActiveMembers;
        this.rvPins = rvPins;
        this.tlTabLayout = tlTabLayout;
        this.vpThoughtPagers = vpThoughtPagers;
    }

    @Override
    public final View b() {
        return rootView;
    }

    public static FragmentNodeHomeBinding inflate(LayoutInflater inflater) {
        // The overload with a null parent and false inflates detached and never attaches.
        return inflate(inflater, null, false);
    }

    public static FragmentNodeHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even with a parent, so the parent only supplies LayoutParams
        // before the explicit addView.
        View view = inflater.inflate(R.layout.fragment_node_home, parent, false);
        // parent must be non-null when attachToParent is true, otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * V is inferred from the constructor parameter it fills, so a view of the wrong class throws
     * ClassCastException at that call site, not inside require().
     */
    private static <V extends View> V require(View rootView, int id) {
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    /**
     * The root cast is the first argument evaluated, so a root that is not a ConstraintLayout
     * fails before any child lookup.
     */
    public static FragmentNodeHomeBinding bind(View rootView) {
        return new FragmentNodeHomeBinding((ConstraintLayout) rootView,
                require(rootView, R.id.app_bar),
                require(rootView, R.id.fab_publish),
                require(rootView, R.id.fl_private_node_warning),
                require(rootView, R.id.fl_thought_member),
                LayoutNodeHomeHeaderBinding.bind(require(rootView, R.id.layout_header)),
                LayoutNodeHomeHeaderNavigationBinding.bind(require(rootView, R.id.layout_navigation)),
                require(rootView, R.id.layout_warp),
                require(rootView, R.id.refresh_header),
                require(rootView, R.id.refresh_layout),
                require(rootView, R.id.rv_active_members),
                require(rootView, R.id.rv_pins),
                require(rootView, R.id.tl_tab_layout),
                require(rootView, R.id.vp_thought_pagers));
    }
}
