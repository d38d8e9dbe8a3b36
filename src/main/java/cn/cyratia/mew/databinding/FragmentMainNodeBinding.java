package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import z4.a_2;

/**
 * Holds this layout's views. b() returns rootView, the outer ConstraintLayout, not the
 * recyclerView.
 */
public final class FragmentMainNodeBinding implements a_2 {
    public final ConstraintLayout rootView;
    public final RecyclerView recyclerView;

    public FragmentMainNodeBinding(ConstraintLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public final View b() {
        return rootView;
    }
}
