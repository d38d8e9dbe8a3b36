/*
 * Holds the thread screen's root, a ComposeView and a content ConstraintLayout, all supplied by
 * the caller; b() returns the root. Instances come only from the constructor.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import z4.a_2;

public final class ActivityThreadBinding implements a_2 {
    public final ConstraintLayout rootView;
    public final ComposeView composeView;
    public final ConstraintLayout contentLayout;

    public ActivityThreadBinding(ConstraintLayout rootView, ComposeView composeView, ConstraintLayout contentLayout) {
        this.rootView = rootView;
        this.composeView = composeView;
        this.contentLayout = contentLayout;
    }

    @Override
    public final View b() {
        return rootView;
    }
}
