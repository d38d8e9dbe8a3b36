/*
 * Binds a top action bar variant with a filled right button. It checks five children of the
 * ConstraintLayout root and keeps three of them beside the root: the back icon, the right button
 * and the title.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cyratia.mew.R;

import androidx.viewbinding.ViewBindings;

import binding.BindingHolder;

public final class VActionbarTopFilledbtnBinding implements BindingHolder {
  public final ConstraintLayout root;

  public final AppCompatImageView barActionBack;

  public final AppCompatButton barActionRightBtn;

  public final AppCompatTextView barActionTitle;

  public VActionbarTopFilledbtnBinding(ConstraintLayout constraintLayout,
      AppCompatImageView barActionBack,
      AppCompatButton barActionRightBtn, AppCompatTextView barActionTitle) {
    this.root = constraintLayout;
    this.barActionBack = barActionBack;
    this.barActionRightBtn = barActionRightBtn;
    this.barActionTitle = barActionTitle;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  /**
   * Checks bar_action_back, bar_action_right_btn, bar_action_subtitle, bar_action_title and
   * bar_layout_actions_right in that order. A null at any step skips the rest and throws with id
   * naming that child. Example: if only the subtitle is missing, the back icon and right button
   * pass, id becomes R.id.bar_action_subtitle, and the title lookup never runs. A layout that
   * drops any of the five children makes bind throw.
   */
  public static VActionbarTopFilledbtnBinding bind(View rootView) {
    int id = R.id.bar_action_back;
    AppCompatImageView barActionBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
    if (barActionBack != null) {
      id = R.id.bar_action_right_btn;
      AppCompatButton barActionRightBtn = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (barActionRightBtn != null) {
        // required by the layout, but not kept in the binding
        id = R.id.bar_action_subtitle;
        if ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id) != null) {
          id = R.id.bar_action_title;
          AppCompatTextView barActionTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
          if (barActionTitle != null) {
            // required by the layout, but not kept in the binding
            id = R.id.bar_layout_actions_right;
            if ((LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id) != null) {
              return new VActionbarTopFilledbtnBinding((ConstraintLayout) rootView, barActionBack, barActionRightBtn,
                  barActionTitle);
            }
          }
        }
      }
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
