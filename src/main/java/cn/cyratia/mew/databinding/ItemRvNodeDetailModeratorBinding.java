/*
 * Holds an inflated LinearLayout root together with its avatar image and two text views in final
 * fields. bind casts the given view to the root type and resolves each child by id through
 * require, which throws a NullPointerException naming the missing id. As a result, a layout
 * lacking any of the three children fails as soon as bind runs, not later on first use.
 */
package cn.cyratia.mew.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.cyratia.mew.R;

/**
 * One moderator row: avatar, name and description. The node detail screen also uses it for the owner
 * row.
 */
public final class ItemRvNodeDetailModeratorBinding implements ViewBinding {
  public final LinearLayout root;

  public final ImageView ivAvatar;

  public final AppCompatTextView tvName;

  public final AppCompatTextView tvDescription;

  public ItemRvNodeDetailModeratorBinding(LinearLayout root, ImageView ivAvatar, AppCompatTextView tvName,
      AppCompatTextView tvDescription) {
    this.root = root;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.tvDescription = tvDescription;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  /**
   * Arguments are evaluated left to right, so the root cast is checked first, then avatar, name
   * and description; the first missing child is the one reported.
   */
  public static ItemRvNodeDetailModeratorBinding bind(View rootView) {
    return new ItemRvNodeDetailModeratorBinding((LinearLayout) rootView,
        require(rootView, R.id.iv_avatar), require(rootView, R.id.tv_name),
        require(rootView, R.id.tv_description));
  }

  /**
   * V is inferred from the caller's parameter type, so a child found under the id but of another
   * widget class fails with ClassCastException at the call site.
   */
  static <V extends View> V require(View rootView, int id) {
    V view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
