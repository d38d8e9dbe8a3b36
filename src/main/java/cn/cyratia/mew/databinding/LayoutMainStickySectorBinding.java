/*
 * Binds an already inflated sticky sector bar, rooted at a LinearLayout, to three image views and
 * two text views. LayoutMainBodyBinding.bind creates it from the view found for
 * layout_sticky_sector. bind resolves every id into an array first and throws on the first missing
 * one. Only then does it cast the slots and call the constructor, which just stores them.
 */
package cn.cyratia.mew.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.cyratia.mew.R;

public final class LayoutMainStickySectorBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final AppCompatImageView btnScrollTop;
  public final AppCompatImageView ivSectorIcon;
  public final AppCompatImageView ivSectorSizeIcon;
  public final AppCompatTextView tvSectorName;
  public final AppCompatTextView tvSectorSizeName;

  public LayoutMainStickySectorBinding(LinearLayout rootView, AppCompatImageView btn_scroll_top,
      AppCompatImageView iv_sector_icon, AppCompatImageView iv_sector_size_icon,
      AppCompatTextView tv_sector_name, AppCompatTextView tv_sector_size_name) {
    this.rootView = rootView;
    this.btnScrollTop = btn_scroll_top;
    this.ivSectorIcon = iv_sector_icon;
    this.ivSectorSizeIcon = iv_sector_size_icon;
    this.tvSectorName = tv_sector_name;
    this.tvSectorSizeName = tv_sector_size_name;
  }

  /**
   * Every child is required; the first one missing names its id in the exception.
   */
  public static LayoutMainStickySectorBinding bind(View view) {
    // The ids are listed in the same order as the constructor parameters, so each slot index below
    // is its position here: btn_scroll_top is 0 and tv_sector_size_name is 4.
    int[] ids = {R.id.btn_scroll_top, R.id.iv_sector_icon, R.id.iv_sector_size_icon,
        R.id.tv_sector_name, R.id.tv_sector_size_name};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(view, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
      }
    }
    // Slots 0 to 2 are images and slots 3 and 4 are texts. Moving an image id into a text slot
    // would fail with ClassCastException here, while swapping two of the same type would pass
    // silently.
    return new LayoutMainStickySectorBinding((LinearLayout) view, (AppCompatImageView) views[0],
        (AppCompatImageView) views[1], (AppCompatImageView) views[2], (AppCompatTextView) views[3],
        (AppCompatTextView) views[4]);
  }

  @Override
  public final LinearLayout getRoot() {
    return this.rootView;
  }
}
