/*
 * Binding for the search result fragment, whose layout root is itself a RecyclerView. inflate
 * creates that view, attaches it only on request, and stores the one instance as both root and
 * result list. No child lookup happens, and b() returns the root.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyratia.mew.R;

import java.util.Objects;

import z4.a_2;

public final class FragmentSearchResultBinding implements a_2 {
    public final RecyclerView rootView;
    public final RecyclerView resultList;

    public FragmentSearchResultBinding(RecyclerView rootView, RecyclerView resultList) {
        this.rootView = rootView;
        this.resultList = resultList;
    }

    public static FragmentSearchResultBinding inflate(LayoutInflater inflater, ViewGroup group) {
        // This overload never attaches; it delegates with attachToRoot false.
        return inflate(inflater, group, false);
    }

    public static FragmentSearchResultBinding inflate(LayoutInflater inflater, ViewGroup group, boolean attachToRoot) {
        // With attachToRoot false, group only supplies layout parameters; the caller must add the
        // view itself.
        View view = inflater.inflate(R.layout.fragment_search_result, group, false);
        if (attachToRoot) {
            // group must be non-null whenever attachToRoot is true.
            group.addView(view);
        }
        // If inflation yields null, this throws NullPointerException with the message rootView.
        Objects.requireNonNull(view, "rootView");
        // The root view is the list itself.
        RecyclerView list = (RecyclerView) view;
        // Both fields refer to the same RecyclerView instance.
        return new FragmentSearchResultBinding(list, list);
    }

    @Override
    public final View b() {
        return rootView;
    }
}
