/*
 * Binds activity_node_lib_edit_shelf. bind resolves each child id in a fixed order and throws a
 * NullPointerException for the first one absent. The constructor stores the results as final
 * fields. actionBar is the only nested binding, made by VActionbarMenuBinding.bind from the view
 * found under action_bar.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import cn.cyratia.mew.R;
import z4.a_2;

/**
 * Views of activity_node_lib_edit_shelf.xml, looked up by id. b() returns rootView.
 */
public final class ActivityNodeLibEditShelfBinding implements a_2 {
    public final ConstraintLayout rootView;
    public final VActionbarMenuBinding actionBar;
    public final ConstraintLayout layoutRoot;
    public final AppCompatTextView tvTitle;
    public final AppCompatEditText etInput;
    public final AppCompatTextView tvCounter;
    public final AppCompatTextView tvCount;

    public ActivityNodeLibEditShelfBinding(ConstraintLayout rootView, VActionbarMenuBinding actionBar, ConstraintLayout layoutRoot, AppCompatTextView tvTitle, AppCompatEditText etInput, AppCompatTextView tvCounter, AppCompatTextView tvCount) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.layoutRoot = layoutRoot;
        this.tvTitle = tvTitle;
        this.etInput = etInput;
        this.tvCounter = tvCounter;
        this.tvCount = tvCount;
    }

    @Override
    public final View b() {
        return rootView;
    }

    public static ActivityNodeLibEditShelfBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false so the parent only lends layout parameters. A null parent with
     * attachToParent true fails at addView.
     */
    public static ActivityNodeLibEditShelfBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_node_lib_edit_shelf, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * The unchecked cast to V is only checked where the result is passed to a typed parameter, so
     * a view of the wrong class fails with ClassCastException in bind.
     */
    private static <V extends View> V require(View rootView, int id) {
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    public static ActivityNodeLibEditShelfBinding bind(View rootView) {
        // Evaluation is left to right: the ConstraintLayout cast, then action_bar with its nested
        // bind, then the rest. If tv_counter and tv_count are both absent, the exception names
        // tv_counter.
        return new ActivityNodeLibEditShelfBinding((ConstraintLayout) rootView,
                VActionbarMenuBinding.bind(require(rootView, R.id.action_bar)),
                require(rootView, R.id.layout_root),
                require(rootView, R.id.tv_title),
                require(rootView, R.id.et_input),
                require(rootView, R.id.tv_counter),
                require(rootView, R.id.tv_count));
    }
}
