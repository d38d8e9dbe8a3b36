/*
 * Implements BindingHolder without holding any view; getRoot() always returns null.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import binding.BindingHolder;

public final class VNodeThoughtMemberHeaderBinding implements BindingHolder {
  @Override
  public final View getRoot() {
    return null;
  }
}
