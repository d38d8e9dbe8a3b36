/*
 * Binds the node home header navigation layout, rooted at a FrameLayout, to seven fields: a back
 * card, a background image and its container, detail, share and search cards, and a name text.
 * inflate builds the layout and passes its root to bind. bind resolves each child with a private
 * require before the constructor stores them. The b() override returns the root for the a_2
 * interface.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;
import cn.cyratia.mew.R;
import z4.a_2;

/**
 * Views of layout_node_home_header_navigation.xml, looked up by id. b() returns rootView.
 */
public final class LayoutNodeHomeHeaderNavigationBinding implements a_2 {
    public final FrameLayout rootView;
    public final CardView btnBack;
    public final AppCompatImageView flBackground;
    public final FrameLayout flBackgroundContainer;
    public final CardView layoutNodeDetail;
    public final CardView layoutNodeShare;
    public final CardView layoutSearch;
    public final AppCompatTextView tvNodeName;

    /**
     * Four of the parameters are CardViews, so their order here is the only thing that keeps
     * btnBack, layoutNodeDetail, layoutNodeShare and layoutSearch on the right views.
     */
    public LayoutNodeHomeHeaderNavigationBinding(FrameLayout rootView, CardView btnBack, AppCompatImageView flBackground, FrameLayout flBackgroundContainer, CardView layoutNodeDetail, CardView layoutNodeShare, CardView layoutSearch, AppCompatTextView tvNodeName) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.flBackground = flBackground;
        this.flBackgroundContainer = flBackgroundContainer;
        this.layoutNodeDetail = layoutNodeDetail;
        this.layoutNodeShare = layoutNodeShare;
        this.layoutSearch = layoutSearch;
        this.tvNodeName = tvNodeName;
    }

    @Override
    public final View b() {
        return rootView;
    }

    public static LayoutNodeHomeHeaderNavigationBinding inflate(LayoutInflater inflater) {
        // With no parent and false, the layout is inflated on its own and never attached.
        return inflate(inflater, null, false);
    }

    public static LayoutNodeHomeHeaderNavigationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params while false defers attaching to addView, which needs a
        // non-null parent when attachToParent is true.
        View view = inflater.inflate(R.layout.layout_node_home_header_navigation, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * The first id that resolves to null ends bind with an exception that carries the id's
     * resource name.
     */
    private static <V extends View> V require(View rootView, int id) {
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    public static LayoutNodeHomeHeaderNavigationBinding bind(View rootView) {
        // The cast requires the layout root to be a FrameLayout. The four CardView ids must stay
        // in constructor order, because swapping any two of them would still compile.
        return new LayoutNodeHomeHeaderNavigationBinding((FrameLayout) rootView,
                require(rootView, R.id.btn_back),
                require(rootView, R.id.fl_background),
                require(rootView, R.id.fl_background_container),
                require(rootView, R.id.layout_node_detail),
                require(rootView, R.id.layout_node_share),
                require(rootView, R.id.layout_search),
                require(rootView, R.id.tv_node_name));
    }
}
