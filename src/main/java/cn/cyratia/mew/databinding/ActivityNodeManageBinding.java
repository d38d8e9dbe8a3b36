package cn.cyratia.mew.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import z4.a_2;

/**
 * Holds this layout's views. b() returns rootView, the outer ConstraintLayout, not the webView.
 */
public final class ActivityNodeManageBinding implements a_2 {
    public final ConstraintLayout rootView;
    public final WebView webView;

    public ActivityNodeManageBinding(ConstraintLayout rootView, WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    public final View b() {
        return rootView;
    }
}
