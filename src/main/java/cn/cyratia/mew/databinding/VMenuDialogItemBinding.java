package cn.cyratia.mew.databinding;

import android.view.View;

import binding.BindingHolder;

/**
 * No view references are held; getRoot always returns null to callers.
 */
public final class VMenuDialogItemBinding implements BindingHolder {
  @Override
  public final View getRoot() {
    return null;
  }
}
