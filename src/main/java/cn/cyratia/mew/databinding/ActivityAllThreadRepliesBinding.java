/*
 * View binding for the all-thread-replies layout. inflate builds the view tree with no parent and
 * hands it to bind, which finds the required ViewPager2 and wraps it with the root in this holder;
 * b() returns that root.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import z4.a_2;
import cn.cyratia.mew.R;
import androidx.viewbinding.ViewBindings;

public final class ActivityAllThreadRepliesBinding implements a_2 {
    public final ConstraintLayout rootView;
    public final ViewPager2 viewPager;

    public ActivityAllThreadRepliesBinding(ConstraintLayout rootView, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.viewPager = viewPager;
    }

    @Override
    public final View b() {
        return rootView;
    }

    public static ActivityAllThreadRepliesBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root is neither attached nor given layout parameters from a
        // container.
        return bind(inflater.inflate(R.layout.activity_all_thread_replies, null, false));
    }

    public static ActivityAllThreadRepliesBinding bind(View rootView) {
        ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.view_pager);
        // A layout lacking view_pager fails at once, naming the resource, instead of leaving a
        // null field.
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.view_pager)));
        }
        // The cast requires the layout root to be a ConstraintLayout; any other root throws
        // ClassCastException.
        return new ActivityAllThreadRepliesBinding((ConstraintLayout) rootView, viewPager);
    }
}
