/*
 * Wraps a single LinearLayoutCompat root with no child views; getRoot returns whatever root the
 * constructor received.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import binding.BindingHolder;

public final class LayoutWelcomeContentBinding implements BindingHolder {
  public final LinearLayoutCompat root;

  public LayoutWelcomeContentBinding(LinearLayoutCompat linearLayoutCompat) {
    this.root = linearLayoutCompat;
  }

  @Override
  public final View getRoot() {
    return root;
  }
}
