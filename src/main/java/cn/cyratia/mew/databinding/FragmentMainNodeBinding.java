/*
 * Binding for the main node fragment layout. inflate creates the tree without a parent, and bind
 * finds the required RecyclerView and stores it with the root, which b() returns.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import z4.a_2;
import cn.cyratia.mew.R;
import androidx.viewbinding.ViewBindings;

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

    public static FragmentMainNodeBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given container layout parameters.
        return bind(inflater.inflate(R.layout.fragment_main_node, null, false));
    }

    public static FragmentMainNodeBinding bind(View rootView) {
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_view);
        // A layout lacking recycler_view throws, naming the resource in the message.
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.recycler_view)));
        }
        // The root must be a ConstraintLayout, or a ClassCastException follows.
        return new FragmentMainNodeBinding((ConstraintLayout) rootView, recyclerView);
    }
}
