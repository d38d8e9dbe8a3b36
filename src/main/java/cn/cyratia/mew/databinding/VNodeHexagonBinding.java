/*
 * Binds a node layout that has a required icon and an optional label. bind insists on the icon,
 * while the constructor looks up the label itself and leaves it null when it is absent.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cyratia.mew.R;

import androidx.viewbinding.ViewBindings;

import binding.BindingHolder;

public final class VNodeHexagonBinding implements BindingHolder {
  public final ConstraintLayout root;

  public final AppCompatImageView ivNodeIcon;

  /** The label under the icon; null when the layout has none. */
  public final AppCompatTextView tvNodeLabel;

  /**
   * Callers of this constructor outside bind still get tvNodeLabel filled, because the lookup runs
   * here on constraintLayout's children.
   */
  public VNodeHexagonBinding(ConstraintLayout constraintLayout,
      AppCompatImageView ivNodeIcon) {
    this.root = constraintLayout;
    this.ivNodeIcon = ivNodeIcon;
    this.tvNodeLabel = (AppCompatTextView) ViewBindings.findChildViewById(constraintLayout, R.id.tv_node_label);
  }

  @Override
  public final View getRoot() {
    return root;
  }

  /**
   * Only iv_node_icon is checked, so a missing label never makes bind throw.
   */
  public static VNodeHexagonBinding bind(View rootView) {
    AppCompatImageView ivNodeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.iv_node_icon);
    if (ivNodeIcon == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.iv_node_icon);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    return new VNodeHexagonBinding((ConstraintLayout) rootView, ivNodeIcon);
  }
}
