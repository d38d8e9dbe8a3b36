/*
 * Holds a FrameLayout root and its RecyclerView, both given to the constructor; b() returns the
 * root.
 */
package cn.cyratia.mew.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import z4.a_2;

public final class FragmentThoughtListBinding implements a_2 {
    public final FrameLayout rootView;
    public final RecyclerView recyclerView;

    public FragmentThoughtListBinding(FrameLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public final View b() {
        return rootView;
    }
}
