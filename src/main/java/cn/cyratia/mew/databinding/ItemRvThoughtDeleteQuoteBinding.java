/*
 * A ViewBinding implementation that stores no views and declares only getRoot.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ItemRvThoughtDeleteQuoteBinding implements ViewBinding {

  @Override
  public final View getRoot() {
    return null;
  }

}
