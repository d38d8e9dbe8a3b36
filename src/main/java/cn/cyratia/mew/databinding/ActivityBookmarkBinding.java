package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import z4.a_2;

/**
 * actionbar is another binding rather than a View, so reach its views through its own fields. b()
 * returns rootView.
 */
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
}
