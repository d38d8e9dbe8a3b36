/*
 * Holds the welcome screen's ShapeConstraintLayout root and ShapeRelativeLayout content area, both
 * given to the constructor; b() returns the root.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;

import z4.a_2;

public final class ActivityWelcomeBinding implements a_2 {
    public final ShapeConstraintLayout rootView;
    public final ShapeRelativeLayout contentLayout;

    public ActivityWelcomeBinding(ShapeConstraintLayout rootView, ShapeRelativeLayout contentLayout) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
    }

    @Override
    public final View b() {
        return rootView;
    }
}
