/*
 * Binds activity_node_lib_entry. inflate produces the tree, bind resolves the root and six
 * required children, and the constructor keeps them as final fields. A missing child ends bind
 * with a NullPointerException naming its resource, so no partial binding is returned. The action
 * bar comes back as a VActionbarTopBinding built from the view under action_bar, while the list,
 * image and text views are stored as found.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import cn.cyratia.mew.R;
import com.google.android.material.imageview.ShapeableImageView;
import z4.a_2;

/**
 * Views of activity_node_lib_entry.xml, looked up by id. b() returns rootView.
 */
public final class ActivityNodeLibEntryBinding implements a_2 {
    public final ConstraintLayout rootView;
    public final VActionbarTopBinding actionBar;
    public final ShapeableImageView ivEntryIcon;
    public final RecyclerView rvLibEntryThoughts;
    public final AppCompatTextView tvDescription;
    public final AppCompatTextView tvEntryName;
    public final AppCompatTextView tvThoughtCount;

    public ActivityNodeLibEntryBinding(ConstraintLayout rootView, VActionbarTopBinding actionBar, ShapeableImageView ivEntryIcon, RecyclerView rvLibEntryThoughts, AppCompatTextView tvDescription, AppCompatTextView tvEntryName, AppCompatTextView tvThoughtCount) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.ivEntryIcon = ivEntryIcon;
        this.rvLibEntryThoughts = rvLibEntryThoughts;
        this.tvDescription = tvDescription;
        this.tvEntryName = tvEntryName;
        this.tvThoughtCount = tvThoughtCount;
    }

    @Override
    public final View b() {
        return rootView;
    }

    public static ActivityNodeLibEntryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is false even when attaching, so inflation uses the parent only for
     * LayoutParams and addView attaches. parent must be non-null when attachToParent is true.
     */
    public static ActivityNodeLibEntryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_node_lib_entry, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * A found child of the wrong class is caught only when the result reaches a typed constructor
     * parameter, as a ClassCastException.
     */
    private static <V extends View> V require(View rootView, int id) {
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    public static ActivityNodeLibEntryBinding bind(View rootView) {
        // The root cast runs before any lookup, and the lookups follow argument order: with both
        // iv_entry_icon and tv_thought_count absent, the message names iv_entry_icon.
        return new ActivityNodeLibEntryBinding((ConstraintLayout) rootView,
                VActionbarTopBinding.bind(require(rootView, R.id.action_bar)),
                require(rootView, R.id.iv_entry_icon),
                require(rootView, R.id.rv_lib_entry_thoughts),
                require(rootView, R.id.tv_description),
                require(rootView, R.id.tv_entry_name),
                require(rootView, R.id.tv_thought_count));
    }
}
