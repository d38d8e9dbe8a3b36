/*
 * bind looks up each required view by id, binds the action bar include into its own binding and
 * hands everything to the constructor, which only stores what it gets. inflate never attaches
 * during inflation and adds the root to the parent only when asked.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import z4.a_2;
import cn.cyratia.mew.R;
import androidx.viewbinding.ViewBindings;

/**
 * The join or speak application screen: the question, the answer field with its counter, and the
 * action bar (another binding, reached through its own fields). b() returns rootView.
 */
public final class ActivityNodeApplicationBinding implements a_2 {
    public final ConstraintLayout rootView;
    public final VActionbarBinding actionBar;
    /**
     * Looked up from the whole layout, separately from the views inside the action bar binding.
     */
    public final AppCompatImageView ivBack;
    public final AppCompatTextView tvQuestion;
    public final AppCompatEditText etAnswer;
    public final AppCompatTextView tvCount;

    public ActivityNodeApplicationBinding(ConstraintLayout rootView, VActionbarBinding actionBar, AppCompatImageView ivBack,
            AppCompatTextView tvQuestion, AppCompatEditText etAnswer, AppCompatTextView tvCount) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.ivBack = ivBack;
        this.tvQuestion = tvQuestion;
        this.etAnswer = etAnswer;
        this.tvCount = tvCount;
    }

    @Override
    public final View b() {
        return rootView;
    }

    public static ActivityNodeApplicationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent may be null only when attachToParent is false.
     */
    public static ActivityNodeApplicationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_node_application, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * findChildViewById searches the root's children and their descendants, never the root itself;
     * a null throws with the id's resource name. The cast to V is unchecked, so a view of the
     * wrong type fails at the constructor's parameter.
     */
    private static <V extends View> V require(View rootView, int id) {
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    public static ActivityNodeApplicationBinding bind(View rootView) {
        // Arguments are evaluated left to right, so the first missing id in that order is the one
        // reported; a root that is not a ConstraintLayout throws ClassCastException before any
        // lookup.
        return new ActivityNodeApplicationBinding((ConstraintLayout) rootView,
                VActionbarBinding.bind(require(rootView, R.id.action_bar)), require(rootView, R.id.iv_back),
                require(rootView, R.id.tv_question), require(rootView, R.id.et_answer), require(rootView, R.id.tv_count));
    }
}
