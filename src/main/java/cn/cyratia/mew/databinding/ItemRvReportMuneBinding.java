/*
 * Implements the ViewBinding contract without holding or inflating any views.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ItemRvReportMuneBinding implements ViewBinding {
  @Override
  public View getRoot() {
    // With no fields to return, callers always receive null as the root.
    return null;
  }
}
