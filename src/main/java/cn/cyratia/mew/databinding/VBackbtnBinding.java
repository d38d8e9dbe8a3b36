/*
 * Binds a RelativeLayout root together with its single FrameLayout back-button child.
 */
package cn.cyratia.mew.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.cyratia.mew.R;

import androidx.viewbinding.ViewBindings;

import binding.BindingHolder;

public final class VBackbtnBinding implements BindingHolder {
  public final RelativeLayout root;

  public final FrameLayout btnBack;

  public VBackbtnBinding(RelativeLayout relativeLayout, FrameLayout btnBack) {
    this.root = relativeLayout;
    this.btnBack = btnBack;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  /**
   * With only one required child, the id is used directly instead of being tracked in a variable.
   * A missing btn_back throws NullPointerException naming it, and a root that is not a
   * RelativeLayout fails the cast.
   */
  public static VBackbtnBinding bind(View rootView) {
    FrameLayout btnBack = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.btn_back);
    if (btnBack == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.btn_back);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    return new VBackbtnBinding((RelativeLayout) rootView, btnBack);
  }
}
