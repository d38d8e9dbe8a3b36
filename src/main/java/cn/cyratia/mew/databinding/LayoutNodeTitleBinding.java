/*
 * Holds the title and subtitle text views of a LinearLayoutCompat root. bind() looks both up by id
 * under that root, and getRoot() returns the root. There is no inflate(), so the caller supplies a
 * view that is already inflated.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import cn.cyratia.mew.R;

import static cn.cyratia.mew.databinding.ItemRvNodeDetailModeratorBinding.require;

/** The node screen's header: the title (with the member count) and the subtitle under it. */
public final class LayoutNodeTitleBinding implements ViewBinding {
  public final LinearLayoutCompat root;
  public final AppCompatTextView tvTitle;
  public final AppCompatTextView tvSubtitle;

  public LayoutNodeTitleBinding(LinearLayoutCompat root, AppCompatTextView tvTitle,
      AppCompatTextView tvSubtitle) {
    this.root = root;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  public static LayoutNodeTitleBinding bind(View rootView) {
    // The root must be a LinearLayoutCompat, or the cast throws before either lookup runs.
    return new LayoutNodeTitleBinding((LinearLayoutCompat) rootView,
        require(rootView, R.id.tv_title), require(rootView, R.id.tv_subtitle));
  }
}
