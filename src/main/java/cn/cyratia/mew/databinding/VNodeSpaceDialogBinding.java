/*
 * Typed access to the v_node_space_dialog layout: inflate() creates the view tree and passes its
 * root to bind(), which finds the required WebView and wraps both.
 */
package cn.cyratia.mew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import binding.BindingHolder;
import cn.cyratia.mew.R;
import androidx.viewbinding.ViewBindings;

public final class VNodeSpaceDialogBinding implements BindingHolder {
  public final FrameLayout rootView;

  public final WebView webView;

  public VNodeSpaceDialogBinding(FrameLayout rootView, WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static VNodeSpaceDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.v_node_space_dialog, parent, false);
    // The view is inflated unattached and added by hand, so bind() gets the layout root rather
    // than the parent. attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  public static VNodeSpaceDialogBinding bind(View rootView) {
    WebView webView = (WebView) ViewBindings.findChildViewById(rootView, R.id.web_view);
    if (webView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.web_view)));
    }
    // The cast assumes the layout root is a FrameLayout.
    return new VNodeSpaceDialogBinding((FrameLayout) rootView, webView);
  }
}
