/*
 * Holds a LinearLayoutCompat root and an inner container passed in by the caller. No lookup or
 * check is done, so either one may be null.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import binding.BindingHolder;

public final class LayoutThoughtStatusContainerBinding implements BindingHolder {
  public final LinearLayoutCompat root;

  public final LinearLayoutCompat innerContainer;

  public LayoutThoughtStatusContainerBinding(LinearLayoutCompat linearLayoutCompat,
      LinearLayoutCompat innerContainer) {
    this.root = linearLayoutCompat;
    this.innerContainer = innerContainer;
  }

  @Override
  public final View getRoot() {
    return root;
  }
}
