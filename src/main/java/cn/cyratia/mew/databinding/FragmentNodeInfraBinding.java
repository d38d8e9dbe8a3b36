/*
 * Binding for the node-infra fragment layout. inflate creates the tree against an optional parent
 * and attaches it only on request, then bind finds the required WebView and keeps it with the
 * root, which b() returns.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import z4.a_2;
import cn.cyratia.mew.R;
import androidx.viewbinding.ViewBindings;

public final class FragmentNodeInfraBinding implements a_2 {
    public final ConstraintLayout rootView;
    public final WebView webView;

    public FragmentNodeInfraBinding(ConstraintLayout rootView, WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    public final View b() {
        return rootView;
    }

    public static FragmentNodeInfraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false here, so the parent only supplies layout parameters and
        // attachment follows the flag below.
        View view = inflater.inflate(R.layout.fragment_node_infra, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(view);
        }
        return bind(view);
    }

    public static FragmentNodeInfraBinding bind(View rootView) {
        WebView webView = (WebView) ViewBindings.findChildViewById(rootView, R.id.web_view);
        // Throws when web_view is absent, with the resource name in the message.
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.web_view)));
        }
        // Requires a ConstraintLayout root; any other root throws ClassCastException.
        return new FragmentNodeInfraBinding((ConstraintLayout) rootView, webView);
    }
}
