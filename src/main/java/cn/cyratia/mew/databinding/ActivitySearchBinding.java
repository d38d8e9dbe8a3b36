/*
 * Binds the search screen's views: a back button, a query field with a clear button, and a tab
 * layout paired with a ViewPager2 of result pages. inflate() inflates the layout detached and
 * delegates to bind(). Unlike the sibling bindings, bind() nests its null checks and records the
 * id being looked up in one variable, so a single throw at the end reports whichever lookup
 * failed. Each view is cast as it is found, so a wrong widget class fails at that lookup.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import z4.a_2;
import cn.cyratia.mew.R;
import androidx.viewbinding.ViewBindings;

/**
 * Holds this layout's views. b() returns rootView, the outer LinearLayout.
 */
public final class ActivitySearchBinding implements a_2 {
    public final LinearLayout rootView;
    public final AppCompatImageView btnBack;
    public final AppCompatEditText etQuery;
    public final AppCompatImageView btnQueryClear;
    public final TabLayout tlTabLayout;
    public final ViewPager2 vpSearchPagers;

    public ActivitySearchBinding(LinearLayout rootView, AppCompatImageView btnBack, AppCompatEditText etQuery,
            AppCompatImageView btnQueryClear, TabLayout tlTabLayout, ViewPager2 vpSearchPagers) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.etQuery = etQuery;
        this.btnQueryClear = btnQueryClear;
        this.tlTabLayout = tlTabLayout;
        this.vpSearchPagers = vpSearchPagers;
    }

    @Override
    public final View b() {
        return rootView;
    }

    /**
     * A null parent with attachToRoot false returns an unattached root that the caller must place.
     */
    public static ActivitySearchBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_search, null, false));
    }

    public static ActivitySearchBinding bind(View rootView) {
        // id always holds the id of the lookup in progress. For example, if btnBack and etQuery
        // are found but btnQueryClear is null, id equals R.id.btn_query_clear when control falls
        // through to the throw.
        int id = R.id.btn_back;
        AppCompatImageView btnBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (btnBack != null) {
            id = R.id.et_query;
            AppCompatEditText etQuery = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
            if (etQuery != null) {
                id = R.id.btn_query_clear;
                AppCompatImageView btnQueryClear = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (btnQueryClear != null) {
                    id = R.id.tl_tab_layout;
                    TabLayout tlTabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
                    if (tlTabLayout != null) {
                        id = R.id.vp_search_pagers;
                        ViewPager2 vpSearchPagers = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                        if (vpSearchPagers != null) {
                            // This return is reached only when all five lookups are non-null.
                            return new ActivitySearchBinding((LinearLayout) rootView, btnBack, etQuery, btnQueryClear, tlTabLayout, vpSearchPagers);
                        }
                    }
                }
            }
        }
        // This line is reached only after some lookup returned null, and the message names that
        // view's resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
