package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import z4.a_2;

/**
 * Holds this layout's views. b() returns rootView, the outermost ConstraintLayout, not the
 * viewPager.
 */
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
}
