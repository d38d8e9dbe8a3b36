/*
 * Implements BindingHolder with no fields, so getRoot() always returns null.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import binding.BindingHolder;

public final class VThoughtReactionDialogBinding implements BindingHolder {
  @Override
  public final View getRoot() {
    return null;
  }
}
