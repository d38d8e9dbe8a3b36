/*
 * Binds activity_node_lib_edit_entry. bind walks the root for each required child id and throws a
 * NullPointerException naming the first absent one. Otherwise it passes the found views to the
 * constructor, which only stores them as final fields. The action bar is the one nested binding,
 * built by VActionbarTopBinding.bind from the view under action_bar before the other children are
 * looked up. Both inflate overloads end in bind, so they share its rules.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import cn.cyratia.mew.R;
import z4.a_2;

/**
 * Views of activity_node_lib_edit_entry.xml, looked up by id. b() returns rootView.
 */
public final class ActivityNodeLibEditEntryBinding implements a_2 {
    public final ConstraintLayout rootView;
    public final VActionbarTopBinding actionBar;
    public final ConstraintLayout layoutRoot;
    public final AppCompatTextView tvTitle;
    public final AppCompatEditText etTitle;
    public final AppCompatEditText etDescription;
    public final ConstraintLayout layoutAlbum;
    public final AppCompatImageView ivCover;
    public final AppCompatTextView tvCount;
    public final AppCompatTextView tvLengthCount;

    public ActivityNodeLibEditEntryBinding(ConstraintLayout rootView, VActionbarTopBinding actionBar, ConstraintLayout layoutRoot, AppCompatTextView tvTitle, AppCompatEditText etTitle, AppCompatEditText etDescription, ConstraintLayout layoutAlbum, AppCompatImageView ivCover, AppCompatTextView tvCount, AppCompatTextView tvLengthCount) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.layoutRoot = layoutRoot;
        this.tvTitle = tvTitle;
        this.etTitle = etTitle;
        this.etDescription = etDescription;
        this.layoutAlbum = layoutAlbum;
        this.ivCover = ivCover;
        this.tvCount = tvCount;
        this.tvLengthCount = tvLengthCount;
    }

    @Override
    public final View b() {
        return rootView;
    }

    public static ActivityNodeLibEditEntryBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and never attaches, so the root gets no LayoutParams from a
        // parent at inflate time.
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is passed as false even when attaching, so the view is inflated with the
     * parent's LayoutParams and added by addView afterwards. A null parent with attachToParent
     * true fails at addView.
     */
    public static ActivityNodeLibEditEntryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_node_lib_edit_entry, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the found child as the caller's expected type. A child of the wrong class fails with
     * ClassCastException at the call site, because the cast is only checked when the result
     * reaches a typed parameter.
     */
    private static <V extends View> V require(View rootView, int id) {
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    public static ActivityNodeLibEditEntryBinding bind(View rootView) {
        // The root is cast before any lookup, so a root that is not a ConstraintLayout fails
        // first. The lookups then run in this order, starting with action_bar: if both et_title
        // and iv_cover are absent, the message names et_title.
        return new ActivityNodeLibEditEntryBinding((ConstraintLayout) rootView,
                VActionbarTopBinding.bind(require(rootView, R.id.action_bar)),
                require(rootView, R.id.layout_root),
                require(rootView, R.id.tv_title),
                require(rootView, R.id.et_title),
                require(rootView, R.id.et_description),
                require(rootView, R.id.layout_album),
                require(rootView, R.id.iv_cover),
                require(rootView, R.id.tv_count),
                require(rootView, R.id.tv_length_count));
    }
}
