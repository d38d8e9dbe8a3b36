/*
 * Stores no view references at all, so getRoot returns null on every call.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import binding.BindingHolder;

public final class LayoutThoughtPostNoCoverBinding implements BindingHolder {
  @Override
  public final View getRoot() {
    return null;
  }
}
