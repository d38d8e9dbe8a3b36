/*
 * Binds activity_obsa_rix. Its one required child is the ViewPager2 under vp_pages: bind looks it
 * up and throws a NullPointerException with its resource name if it is absent, otherwise it stores
 * it with the ConstraintLayout root.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.cyratia.mew.R;

/** The node chat screen: one pager holding the chat fragment. */
public final class ActivityObsaRixBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ViewPager2 vpPages;

    public ActivityObsaRixBinding(ConstraintLayout rootView, ViewPager2 vpPages) {
        this.rootView = rootView;
        this.vpPages = vpPages;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ActivityObsaRixBinding inflate(LayoutInflater inflater) {
        // Always inflated without a parent and never attached.
        return bind(inflater.inflate(R.layout.activity_obsa_rix, null, false));
    }

    public static ActivityObsaRixBinding bind(View rootView) {
        ViewPager2 vpPages = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.vp_pages);
        if (vpPages == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.vp_pages)));
        }
        // The root cast comes after the lookup, so a root of the wrong class fails only once
        // vp_pages was found.
        return new ActivityObsaRixBinding((ConstraintLayout) rootView, vpPages);
    }
}
