/*
 * Binds an inflated top action bar. bind walks the ConstraintLayout root's children for a back
 * icon, a title text, a subtitle text, a right-hand icon and a right-hand actions container, and
 * keeps them in final fields. Binding succeeds only when all five are found, along with one
 * further container.
 */
package cn.cyratia.mew.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cyratia.mew.R;

import androidx.viewbinding.ViewBindings;

import binding.BindingHolder;

public final class VActionbarTopBinding implements BindingHolder {
  public final ConstraintLayout root;

  public final AppCompatImageView barActionBack;

  public final AppCompatTextView barActionSubtitle;

  public final AppCompatTextView barActionTitle;

  /**
   * Typed as a plain ImageView, so bind casts that child to ImageView rather than to an AppCompat
   * class.
   */
  public final ImageView barIvActionRight;

  public final LinearLayoutCompat barLayoutActionsRight;

  public VActionbarTopBinding(ConstraintLayout constraintLayout,
      AppCompatImageView barActionBack,
      AppCompatTextView barActionSubtitle, AppCompatTextView barActionTitle,
      ImageView barIvActionRight,
      LinearLayoutCompat barLayoutActionsRight) {
    this.root = constraintLayout;
    this.barActionBack = barActionBack;
    this.barActionSubtitle = barActionSubtitle;
    this.barActionTitle = barActionTitle;
    this.barIvActionRight = barIvActionRight;
    this.barLayoutActionsRight = barLayoutActionsRight;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  /**
   * Six nested lookups run in order, each only after the previous one succeeded, and id is updated
   * before each so a fall-through reports the first absent view. Example: with back, subtitle and
   * title found but bar_iv_action_right missing, the chain stops at the fourth check and the
   * exception names bar_iv_action_right; the two containers after it are never searched.
   */
  public static VActionbarTopBinding bind(View rootView) {
    int id = R.id.bar_action_back;
    AppCompatImageView barActionBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
    if (barActionBack != null) {
      id = R.id.bar_action_subtitle;
      AppCompatTextView barActionSubtitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (barActionSubtitle != null) {
        id = R.id.bar_action_title;
        AppCompatTextView barActionTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (barActionTitle != null) {
          id = R.id.bar_iv_action_right;
          ImageView barIvActionRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
          if (barIvActionRight != null) {
            id = R.id.bar_layout_actions_right;
            LinearLayoutCompat barLayoutActionsRight = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (barLayoutActionsRight != null) {
              // required by the layout, but not kept in the binding
              id = R.id.linearLayoutCompat;
              if ((LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id) != null) {
                return new VActionbarTopBinding((ConstraintLayout) rootView, barActionBack, barActionSubtitle,
                    barActionTitle, barIvActionRight, barLayoutActionsRight);
              }
            }
          }
        }
      }
    }
    // id only ever holds R.id values from the checks above, so getResourceName receives an app
    // resource id.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
