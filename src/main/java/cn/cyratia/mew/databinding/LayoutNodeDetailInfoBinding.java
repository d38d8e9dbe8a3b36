/*
 * Binds a small info layout, rooted at a LinearLayoutCompat, to its tvCount and tvSummary text
 * views. The child lookups in bind go through require, imported from
 * ItemRvNodeDetailModeratorBinding.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import cn.cyratia.mew.R;

import static cn.cyratia.mew.databinding.ItemRvNodeDetailModeratorBinding.require;

/** The node detail info row: the count with its title, and the summary under it. */
public final class LayoutNodeDetailInfoBinding implements ViewBinding {
  public final LinearLayoutCompat root;
  public final AppCompatTextView tvCount;
  public final AppCompatTextView tvSummary;

  public LayoutNodeDetailInfoBinding(LinearLayoutCompat root, AppCompatTextView tvCount,
      AppCompatTextView tvSummary) {
    this.root = root;
    this.tvCount = tvCount;
    this.tvSummary = tvSummary;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  public static LayoutNodeDetailInfoBinding bind(View rootView) {
    // Both children are AppCompatTextViews, so the argument order alone decides which field gets
    // tv_count and which gets tv_summary.
    return new LayoutNodeDetailInfoBinding((LinearLayoutCompat) rootView,
        require(rootView, R.id.tv_count), require(rootView, R.id.tv_summary));
  }
}
