/*
 * Binds an inflated option-row layout with a ConstraintLayout root, collecting two image views and
 * a title text view from its children into final public fields.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cyratia.mew.R;

import androidx.viewbinding.ViewBindings;

import binding.BindingHolder;

public final class LayoutNodeMyOptionBinding implements BindingHolder {
  public final ConstraintLayout root;

  public final AppCompatImageView ivArrow;

  public final AppCompatImageView ivIcon;

  public final AppCompatTextView tvTitle;

  public LayoutNodeMyOptionBinding(ConstraintLayout constraintLayout,
      AppCompatImageView ivArrow, AppCompatImageView ivIcon,
      AppCompatTextView tvTitle) {
    this.root = constraintLayout;
    this.ivArrow = ivArrow;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  /**
   * Looks up iv_arrow, iv_icon and tv_title in that order among rootView's children only, since
   * ViewBindings.findChildViewById skips the root itself. The first null result falls through to
   * the shared throw with id still set to that view. The root cast throws ClassCastException if
   * the root is not a ConstraintLayout.
   */
  public static LayoutNodeMyOptionBinding bind(View rootView) {
    int id = R.id.iv_arrow;
    AppCompatImageView ivArrow = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
    if (ivArrow != null) {
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon != null) {
        id = R.id.tv_title;
        AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (tvTitle != null) {
          return new LayoutNodeMyOptionBinding((ConstraintLayout) rootView, ivArrow, ivIcon, tvTitle);
        }
      }
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
