/*
 * Binds an already inflated drawer layout, rooted at a LinearLayout, to its five children: a
 * filter row, an events list and three text views. bind looks up every id in order and throws on
 * the first missing one. It then casts each array slot to its field type and passes them to the
 * constructor, which only stores them.
 */
package cn.cyratia.mew.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.cyratia.mew.R;

public final class LayoutMainDrawerBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final LinearLayout clFilters;
  public final RecyclerView rvEvents;
  public final AppCompatTextView tvAll;
  public final AppCompatTextView tvFollow;
  public final AppCompatTextView tvUnread;

  public LayoutMainDrawerBinding(LinearLayout rootView, LinearLayout cl_filters,
      RecyclerView rv_events, AppCompatTextView tv_all, AppCompatTextView tv_follow,
      AppCompatTextView tv_unread) {
    this.rootView = rootView;
    this.clFilters = cl_filters;
    this.rvEvents = rv_events;
    this.tvAll = tv_all;
    this.tvFollow = tv_follow;
    this.tvUnread = tv_unread;
  }

  /**
   * Every child is required; the first one missing names its id in the exception.
   */
  public static LayoutMainDrawerBinding bind(View view) {
    // Array order is the index order used below: cl_filters is slot 0 and tv_unread is slot 4.
    int[] ids = {R.id.cl_filters, R.id.rv_events, R.id.tv_all, R.id.tv_follow, R.id.tv_unread};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(view, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
      }
    }
    // tv_all, tv_follow and tv_unread share a type, so mixing up slots 2 to 4 would still compile
    // but would attach the wrong text to each field.
    return new LayoutMainDrawerBinding((LinearLayout) view, (LinearLayout) views[0],
        (RecyclerView) views[1], (AppCompatTextView) views[2], (AppCompatTextView) views[3],
        (AppCompatTextView) views[4]);
  }

  @Override
  public final LinearLayout getRoot() {
    return this.rootView;
  }
}
