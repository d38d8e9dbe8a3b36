/*
 * Binding for the basic web view layout. inflate creates the tree without a parent, and bind looks
 * up the required WebView and pairs it with the root; b() returns that root.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import z4.a_2;
import cn.cyratia.mew.R;
import androidx.viewbinding.ViewBindings;

public final class ActivityBasicWebviewBinding implements a_2 {
    public final ConstraintLayout rootView;
    public final WebView webView;

    public ActivityBasicWebviewBinding(ConstraintLayout rootView, WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    public final View b() {
        return rootView;
    }

    public static ActivityBasicWebviewBinding inflate(LayoutInflater inflater) {
        // The root is not attached to any container and gets no parent layout parameters.
        return bind(inflater.inflate(R.layout.activity_basic_webview, null, false));
    }

    public static ActivityBasicWebviewBinding bind(View rootView) {
        WebView webView = (WebView) ViewBindings.findChildViewById(rootView, R.id.web_view);
        // A missing web_view throws NullPointerException whose message names the resource.
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.web_view)));
        }
        // Throws ClassCastException unless the layout root is a ConstraintLayout.
        return new ActivityBasicWebviewBinding((ConstraintLayout) rootView, webView);
    }
}
