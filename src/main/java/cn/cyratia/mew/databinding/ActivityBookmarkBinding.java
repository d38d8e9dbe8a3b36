/*
 * Binding for the bookmark layout. inflate creates the tree against an optional parent and may
 * attach it, then bind finds the RecyclerView and the actionbar include. The include is wrapped by
 * VActionbarTopBinding.bind, and both end up in this holder with the root, which b() returns.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import z4.a_2;
import cn.cyratia.mew.R;
import androidx.viewbinding.ViewBindings;

public final class ActivityBookmarkBinding implements a_2 {
    public final ConstraintLayout rootView;
    public final RecyclerView recyclerView;
    public final VActionbarTopBinding actionbar;

    public ActivityBookmarkBinding(ConstraintLayout rootView, RecyclerView recyclerView, VActionbarTopBinding actionbar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.actionbar = actionbar;
    }

    @Override
    public final View b() {
        return rootView;
    }

    public static ActivityBookmarkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false lets the parent supply layout parameters, while
        // attachment stays under the caller's flag.
        View view = inflater.inflate(R.layout.activity_bookmark, parent, false);
        if (attachToParent) {
            // The parent must be non-null whenever attachToParent is true.
            parent.addView(view);
        }
        return bind(view);
    }

    public static ActivityBookmarkBinding bind(View rootView) {
        // Lookups run in order, so a layout lacking both views reports recycler_view first.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_view);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.recycler_view)));
        }
        // The actionbar view is the root of a nested layout, so it gets its own binding instead of
        // being stored as a plain View.
        View actionbarView = ViewBindings.findChildViewById(rootView, R.id.actionbar);
        if (actionbarView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.actionbar)));
        }
        // Requires a ConstraintLayout root; anything else throws ClassCastException.
        return new ActivityBookmarkBinding((ConstraintLayout) rootView, recyclerView, VActionbarTopBinding.bind(actionbarView));
    }
}
