/*
 * Binds activity_node_search from a table. bind keeps the required ids in an array, looks each up
 * in turn and stops with a NullPointerException at the first one missing. It then casts each found
 * view by its array index and passes it to the constructor, which only stores the views. inflate
 * always inflates without a parent, and no overload attaches the result.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyratia.mew.ui.widgets.SearchBar;

import z4.a_2;
import cn.cyratia.mew.R;
import androidx.viewbinding.ViewBindings;

/**
 * Holds this layout's views. b() returns rootView, the outer LinearLayout.
 */
public final class ActivityNodeSearchBinding implements a_2 {
    public final LinearLayout rootView;
    public final AppCompatImageView btnBack;
    public final AppCompatTextView tvSearchKeyword;
    public final AppCompatTextView btnCancel;
    public final SearchBar layoutSearch;
    public final RecyclerView rvMembers;
    public final RecyclerView rvThoughts;
    public final FrameLayout flLoading;
    public final View viewDivider;
    public final View viewMask;

    public ActivityNodeSearchBinding(LinearLayout rootView, AppCompatImageView btnBack, AppCompatTextView tvSearchKeyword,
            AppCompatTextView btnCancel, SearchBar layoutSearch, RecyclerView rvMembers, RecyclerView rvThoughts,
            FrameLayout flLoading, View viewDivider, View viewMask) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.tvSearchKeyword = tvSearchKeyword;
        this.btnCancel = btnCancel;
        this.layoutSearch = layoutSearch;
        this.rvMembers = rvMembers;
        this.rvThoughts = rvThoughts;
        this.flLoading = flLoading;
        this.viewDivider = viewDivider;
        this.viewMask = viewMask;
    }

    @Override
    public final View b() {
        return rootView;
    }

    public static ActivityNodeSearchBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no LayoutParams from a parent at inflate time.
        return bind(inflater.inflate(R.layout.activity_node_search, null, false));
    }

    public static ActivityNodeSearchBinding bind(View rootView) {
        // The order of this array is the contract with the constructor call below: views[i] is
        // cast to the type of the i-th argument after rootView. Inserting an id here means
        // shifting every index there.
        int[] ids = {R.id.btn_back, R.id.tv_search_keyword, R.id.btn_cancel, R.id.layout_search, R.id.rv_members,
                R.id.rv_thoughts, R.id.fl_loading, R.id.view_divider, R.id.view_mask};
        View[] views = new View[ids.length];
        // Stops at the first null, so with btn_cancel and rv_thoughts both absent the message
        // names btn_cancel.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        // views[7] and views[8] are stored as plain View with no cast. The others throw
        // ClassCastException if the view found is of another class. The root cast fails only after
        // all nine lookups succeeded.
        return new ActivityNodeSearchBinding((LinearLayout) rootView, (AppCompatImageView) views[0], (AppCompatTextView) views[1],
                (AppCompatTextView) views[2], (SearchBar) views[3], (RecyclerView) views[4], (RecyclerView) views[5],
                (FrameLayout) views[6], views[7], views[8]);
    }
}
