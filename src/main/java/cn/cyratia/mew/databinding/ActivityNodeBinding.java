/*
 * Wraps the inflated activity_node layout. inflate builds the view tree and bind looks up each
 * required child by id, while the constructor only stores what bind passes in. The root must
 * itself be a DrawerLayout. Three of the fields are bindings for included layouts, each built by
 * that layout's own bind from the view found under the include's id. All fields are final, so a
 * binding keeps the views found at bind time.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import z4.a_2;
import cn.cyratia.mew.R;

/**
 * The node screen: pages over a tab bar, the load-state views, and the notifications drawer at the
 * end edge. The error layout and the drawer are other bindings, reached through their own fields.
 * b() returns drawerLayout, the root.
 */
public final class ActivityNodeBinding implements a_2 {
    public final DrawerLayout drawerLayout;
    public final View contentView;
    public final ViewPager2 vp2Pages;
    public final TabLayout tlNodeTabBar;
    public final View successView;
    public final View loadingView;
    public final LayoutNodeErrorBinding layoutNodeError;
    public final LayoutMainNotificationsBinding layoutDrawer;
    public final LayoutNodeTitleBinding header;

    public ActivityNodeBinding(DrawerLayout drawerLayout, View contentView, ViewPager2 vp2Pages, TabLayout tlNodeTabBar,
            View successView, View loadingView, LayoutNodeErrorBinding layoutNodeError,
            LayoutMainNotificationsBinding layoutDrawer, LayoutNodeTitleBinding header) {
        this.drawerLayout = drawerLayout;
        this.contentView = contentView;
        this.vp2Pages = vp2Pages;
        this.tlNodeTabBar = tlNodeTabBar;
        this.successView = successView;
        this.loadingView = loadingView;
        this.layoutNodeError = layoutNodeError;
        this.layoutDrawer = layoutDrawer;
        this.header = header;
    }

    @Override
    public final View b() {
        return drawerLayout;
    }

    /**
     * Inflates with attachToRoot false so the parent only supplies layout parameters, then adds
     * the view by hand when asked. parent must be non-null whenever attachToParent is true, since
     * addView is called on it.
     */
    public static ActivityNodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_node, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Generic over the caller's expected type, so the cast is only checked where the result
     * reaches a typed constructor parameter. A view of the wrong class fails there with
     * ClassCastException, not here.
     */
    private static <V extends View> V require(View rootView, int id) {
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // The message ends with the full resource name of the missing id, read from the root's
            // Resources.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    public static ActivityNodeBinding bind(View rootView) {
        // The DrawerLayout cast is the first argument, so a root of the wrong class fails before
        // any lookup. The lookups then run left to right: with both tl_node_tab_bar and header
        // absent, the exception names tl_node_tab_bar.
        return new ActivityNodeBinding((DrawerLayout) rootView, require(rootView, R.id.content_view),
                require(rootView, R.id.vp2_pages), require(rootView, R.id.tl_node_tab_bar),
                require(rootView, R.id.success_view), require(rootView, R.id.loading_view),
                LayoutNodeErrorBinding.bind(require(rootView, R.id.layout_node_error)),
                LayoutMainNotificationsBinding.bind(require(rootView, R.id.layout_drawer)),
                LayoutNodeTitleBinding.bind(require(rootView, R.id.header)));
    }
}
