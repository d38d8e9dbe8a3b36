/*
 * Binds activity_node_search_landing. bind looks up nine required child ids from one array, stops
 * at the first missing one with a NullPointerException naming it, and then feeds the views to the
 * constructor by index. The view found under layout_node_hexagon is wrapped by
 * VNodeHexagonBinding.bind only after all lookups succeed, so that nested binding is built only
 * for a complete tree.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyratia.mew.ui.widgets.SearchBar;

import z4.a_2;
import cn.cyratia.mew.R;
import androidx.viewbinding.ViewBindings;

/**
 * Holds this layout's views. b() returns rootView, the outer FrameLayout.
 */
public final class ActivityNodeSearchLandingBinding implements a_2 {
    public final FrameLayout rootView;
    public final FrameLayout flBackground;
    public final ConstraintLayout clNavigationBar;
    public final AppCompatImageView btnBack;
    public final LinearLayout llGoto;
    public final VNodeHexagonBinding layoutNodeHexagon;
    public final AppCompatTextView tvNodeName;
    public final SearchBar layoutSearch;
    public final RecyclerView rvTags;
    public final AppCompatImageView ivBackground;

    public ActivityNodeSearchLandingBinding(FrameLayout rootView, FrameLayout flBackground, ConstraintLayout clNavigationBar,
            AppCompatImageView btnBack, LinearLayout llGoto, VNodeHexagonBinding layoutNodeHexagon,
            AppCompatTextView tvNodeName, SearchBar layoutSearch, RecyclerView rvTags, AppCompatImageView ivBackground) {
        this.rootView = rootView;
        this.flBackground = flBackground;
        this.clNavigationBar = clNavigationBar;
        this.btnBack = btnBack;
        this.llGoto = llGoto;
        this.layoutNodeHexagon = layoutNodeHexagon;
        this.tvNodeName = tvNodeName;
        this.layoutSearch = layoutSearch;
        this.rvTags = rvTags;
        this.ivBackground = ivBackground;
    }

    @Override
    public final View b() {
        return rootView;
    }

    public static ActivityNodeSearchLandingBinding inflate(LayoutInflater inflater) {
        // Inflates with a null parent and never attaches, so there is no parent to lend
        // LayoutParams.
        return bind(inflater.inflate(R.layout.activity_node_search_landing, null, false));
    }

    public static ActivityNodeSearchLandingBinding bind(View rootView) {
        // Index order matters: views[4] goes to VNodeHexagonBinding.bind and views[6] is cast to
        // SearchBar. Reordering ids without changing the constructor call would hand views to the
        // wrong parameters.
        int[] ids = {R.id.fl_background, R.id.cl_navigation_bar, R.id.btn_back, R.id.ll_goto, R.id.layout_node_hexagon,
                R.id.tv_node_name, R.id.layout_search, R.id.rv_tags, R.id.iv_background};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            // The loop stops here on the first absent id, so later ids in the array are never
            // looked up.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        // The root cast, the nested bind and the casts run in argument order. A wrong root class
        // therefore fails before the hexagon binding is built.
        return new ActivityNodeSearchLandingBinding((FrameLayout) rootView, (FrameLayout) views[0], (ConstraintLayout) views[1],
                (AppCompatImageView) views[2], (LinearLayout) views[3], VNodeHexagonBinding.bind(views[4]),
                (AppCompatTextView) views[5], (SearchBar) views[6], (RecyclerView) views[7], (AppCompatImageView) views[8]);
    }
}
