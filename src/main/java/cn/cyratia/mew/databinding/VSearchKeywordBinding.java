/*
 * BindingHolder with no fields; getRoot() always returns null to callers.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import binding.BindingHolder;

public final class VSearchKeywordBinding implements BindingHolder {
  @Override
  public final View getRoot() {
    return null;
  }
}
