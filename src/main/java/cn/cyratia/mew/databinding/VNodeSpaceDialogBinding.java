package cn.cyratia.mew.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import binding.BindingHolder;

/**
 * Holds the dialog's root FrameLayout and its WebView; getRoot returns the FrameLayout it was
 * given.
 */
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
}
