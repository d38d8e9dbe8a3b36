/*
 * Binds the screen for entering and confirming a new password. It holds the back button binding,
 * two password fields and the reset button under a ConstraintLayout root. inflate() inflates the
 * layout detached and hands it to bind(). bind() requires four ids in order, throws a
 * NullPointerException naming the first absent one, and only then casts the views and wraps the
 * back button in a VBackbtnBinding.
 */
package cn.cyratia.mew.databinding;

import android.view.View;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

import androidx.viewbinding.ViewBindings;

import binding.BindingHolder;

import cn.cyratia.mew.R;
import cn.cyratia.mew.ui.widgets.FancyEditText;

public final class ActivityResetPasswordCompleteBinding implements BindingHolder {
  public final ConstraintLayout root;
  public final VBackbtnBinding vBackbtn;
  public final FancyEditText etNewPassword;
  public final FancyEditText etPasswordConfirm;
  public final ShapeTextView tvReset;

  /**
   * The constructor trusts its arguments; only bind() checks that each one was found.
   */
  public ActivityResetPasswordCompleteBinding(ConstraintLayout root, VBackbtnBinding vBackbtn, FancyEditText etNewPassword, FancyEditText etPasswordConfirm, ShapeTextView tvReset) {
    this.root = root;
    this.vBackbtn = vBackbtn;
    this.etNewPassword = etNewPassword;
    this.etPasswordConfirm = etPasswordConfirm;
    this.tvReset = tvReset;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  public static ActivityResetPasswordCompleteBinding inflate(LayoutInflater inflater) {
    // The layout is inflated without a parent, so the caller has to attach the returned root.
    return bind(inflater.inflate(R.layout.activity_reset_password_complete, null, false));
  }

  public static ActivityResetPasswordCompleteBinding bind(View rootView) {
    View vBackbtnView = ViewBindings.findChildViewById(rootView, R.id.v_backbtn);
    if (vBackbtnView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.v_backbtn)));
    }
    // The new-password and confirm fields are separate views; this class only exposes both and
    // does no comparison of their text.
    View etNewPasswordView = ViewBindings.findChildViewById(rootView, R.id.et_new_password);
    if (etNewPasswordView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.et_new_password)));
    }
    View etPasswordConfirmView = ViewBindings.findChildViewById(rootView, R.id.et_password_confirm);
    if (etPasswordConfirmView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.et_password_confirm)));
    }
    View tvResetView = ViewBindings.findChildViewById(rootView, R.id.tv_reset);
    if (tvResetView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_reset)));
    }
    // Any child of the wrong widget class, or a root that is not a ConstraintLayout, throws
    // ClassCastException here after all lookups passed.
    return new ActivityResetPasswordCompleteBinding((ConstraintLayout) rootView, VBackbtnBinding.bind(vBackbtnView), (FancyEditText) etNewPasswordView, (FancyEditText) etPasswordConfirmView, (ShapeTextView) tvResetView);
  }
}
