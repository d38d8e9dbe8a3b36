/*
 * Binds an inflated error layout: bind finds a button and two text views among the root's children
 * and keeps them, with the root, in final public fields. If any of the three is missing, binding
 * stops with an exception naming that view's resource.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.cyratia.mew.R;

import androidx.viewbinding.ViewBindings;

import binding.BindingHolder;

public final class LayoutNodeErrorBinding implements BindingHolder {
  public final LinearLayoutCompat root;

  public final AppCompatButton btnErrorBack;

  public final AppCompatTextView tvErrorCode;

  public final AppCompatTextView tvErrorTitle;

  public LayoutNodeErrorBinding(LinearLayoutCompat linearLayoutCompat,
      AppCompatButton btnErrorBack, AppCompatTextView tvErrorCode,
      AppCompatTextView tvErrorTitle) {
    this.root = linearLayoutCompat;
    this.btnErrorBack = btnErrorBack;
    this.tvErrorCode = tvErrorCode;
    this.tvErrorTitle = tvErrorTitle;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  /**
   * The three children are checked in a fixed order, and the chain stops at the first one that is
   * absent. Because id always holds the id last looked up, the message names that view. Example:
   * if the button is found but tv_error_code is not, id is still R.id.tv_error_code when control
   * reaches the throw.
   */
  public static LayoutNodeErrorBinding bind(View rootView) {
    int id = R.id.btn_error_back;
    AppCompatButton btnErrorBack = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
    if (btnErrorBack != null) {
      id = R.id.tv_error_code;
      AppCompatTextView tvErrorCode = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvErrorCode != null) {
        id = R.id.tv_error_title;
        AppCompatTextView tvErrorTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (tvErrorTitle != null) {
          return new LayoutNodeErrorBinding((LinearLayoutCompat) rootView, btnErrorBack, tvErrorCode, tvErrorTitle);
        }
      }
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
