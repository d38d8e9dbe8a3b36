/*
 * Binds the views of the fragment_node_my_header layout to final fields, either by inflating the
 * layout or by wrapping a view that was inflated elsewhere. inflate hands the new root to bind.
 * bind finds each required child with require, wraps the header and the four option rows in their
 * own binding classes, and then calls the constructor. The constructor does one more lookup
 * itself, for view_indicator. Fields are set once and are never reassigned.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;
import cn.cyratia.mew.R;
import z4.a_2;

/**
 * Views of fragment_node_my_header.xml, looked up by id. b() returns rootView.
 */
public final class FragmentNodeMyHeaderBinding implements a_2 {
    public final LinearLayoutCompat rootView;
    public final LayoutNodeMyHeaderBinding layoutHeader;
    public final LayoutNodeMyOptionBinding layoutOptionBookmark;
    public final LayoutNodeMyOptionBinding layoutOptionMyHomepage;
    public final LayoutNodeMyOptionBinding layoutOptionNodeSettings;
    public final LayoutNodeMyOptionBinding layoutOptionPersonalization;
    public final LinearLayoutCompat llModeration;
    /**
     * Filled by a plain findViewById in the constructor instead of through require, so it is null
     * when the root has no view_indicator and no exception is thrown.
     */
    public final View viewIndicator;

    public FragmentNodeMyHeaderBinding(LinearLayoutCompat rootView, LayoutNodeMyHeaderBinding layoutHeader, LayoutNodeMyOptionBinding layoutOptionBookmark, LayoutNodeMyOptionBinding layoutOptionMyHomepage, LayoutNodeMyOptionBinding layoutOptionNodeSettings, LayoutNodeMyOptionBinding layoutOptionPersonalization, LinearLayoutCompat llModeration) {
        this.rootView = rootView;
        this.layoutHeader = layoutHeader;
        this.layoutOptionBookmark = layoutOptionBookmark;
        this.layoutOptionMyHomepage = layoutOptionMyHomepage;
        this.layoutOptionNodeSettings = layoutOptionNodeSettings;
        this.layoutOptionPersonalization = layoutOptionPersonalization;
        this.llModeration = llModeration;
        // This runs on every construction, including when a caller builds the binding directly
        // instead of through bind.
        this.viewIndicator = rootView.findViewById(R.id.view_indicator);
    }

    @Override
    public final View b() {
        return rootView;
    }

    public static FragmentNodeMyHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentNodeMyHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout params that suit it, while false
        // keeps the view unattached; attaching happens on the next line, so parent must be
        // non-null whenever attachToParent is true.
        View view = inflater.inflate(R.layout.fragment_node_my_header, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Shared by every lookup in bind; the first id that resolves to null stops the bind, so ids
     * after it are never searched.
     */
    private static <V extends View> V require(View rootView, int id) {
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // getResourceName puts the id's full resource name in the message instead of its raw
            // integer.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    public static FragmentNodeMyHeaderBinding bind(View rootView) {
        // The cast requires the layout's root to be a LinearLayoutCompat. The four option rows
        // share one binding type, so these arguments must keep the constructor's parameter order,
        // or rows would land in the wrong fields without any compile error.
        return new FragmentNodeMyHeaderBinding((LinearLayoutCompat) rootView,
                LayoutNodeMyHeaderBinding.bind(require(rootView, R.id.layout_header)),
                LayoutNodeMyOptionBinding.bind(require(rootView, R.id.layout_option_bookmark)),
                LayoutNodeMyOptionBinding.bind(require(rootView, R.id.layout_option_my_homepage)),
                LayoutNodeMyOptionBinding.bind(require(rootView, R.id.layout_option_node_settings)),
                LayoutNodeMyOptionBinding.bind(require(rootView, R.id.layout_option_personalization)),
                require(rootView, R.id.ll_moderation));
    }
}
