/*
 * Holds no views; its BindingHolder getRoot() implementation always returns null.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import binding.BindingHolder;

public final class VThoughtReactionBinding implements BindingHolder {
  @Override
  public final View getRoot() {
    return null;
  }
}
