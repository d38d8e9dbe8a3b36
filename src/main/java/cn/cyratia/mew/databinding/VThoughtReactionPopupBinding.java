/*
 * A view-less BindingHolder: getRoot() always returns null for every instance.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import binding.BindingHolder;

public final class VThoughtReactionPopupBinding implements BindingHolder {
  @Override
  public final View getRoot() {
    return null;
  }
}
