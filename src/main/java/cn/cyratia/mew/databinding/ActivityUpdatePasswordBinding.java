/*
 * Binds the update-password screen: a back button binding, old, new and confirm password fields,
 * and an update button under a ConstraintLayout root. inflate() inflates the layout without a
 * parent and passes the tree to bind(). bind() requires five ids in order and throws a
 * NullPointerException with the resource name of the first missing one. Only after all of them are
 * found does it cast each view and build the nested VBackbtnBinding.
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

public final class ActivityUpdatePasswordBinding implements BindingHolder {
  public final ConstraintLayout root;
  public final VBackbtnBinding vBackbtn;
  public final FancyEditText etOldPassword;
  public final FancyEditText etNewPassword;
  public final FancyEditText etPasswordConfirm;
  public final ShapeTextView tvUpdate;

  /**
   * No argument is checked; callers using this constructor directly must supply non-null views
   * themselves.
   */
  public ActivityUpdatePasswordBinding(ConstraintLayout root, VBackbtnBinding vBackbtn, FancyEditText etOldPassword, FancyEditText etNewPassword, FancyEditText etPasswordConfirm, ShapeTextView tvUpdate) {
    this.root = root;
    this.vBackbtn = vBackbtn;
    this.etOldPassword = etOldPassword;
    this.etNewPassword = etNewPassword;
    this.etPasswordConfirm = etPasswordConfirm;
    this.tvUpdate = tvUpdate;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  public static ActivityUpdatePasswordBinding inflate(LayoutInflater inflater) {
    // The returned root is detached and must be attached by the caller.
    return bind(inflater.inflate(R.layout.activity_update_password, null, false));
  }

  /**
   * rootView must be a ConstraintLayout; another root class gets through every lookup and fails
   * with ClassCastException at the return.
   */
  public static ActivityUpdatePasswordBinding bind(View rootView) {
    View vBackbtnView = ViewBindings.findChildViewById(rootView, R.id.v_backbtn);
    if (vBackbtnView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.v_backbtn)));
    }
    // The three password fields each have their own id; a layout missing any one of them fails at
    // its own check, and this class never compares their contents.
    View etOldPasswordView = ViewBindings.findChildViewById(rootView, R.id.et_old_password);
    if (etOldPasswordView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.et_old_password)));
    }
    View etNewPasswordView = ViewBindings.findChildViewById(rootView, R.id.et_new_password);
    if (etNewPasswordView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.et_new_password)));
    }
    View etPasswordConfirmView = ViewBindings.findChildViewById(rootView, R.id.et_password_confirm);
    if (etPasswordConfirmView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.et_password_confirm)));
    }
    View tvUpdateView = ViewBindings.findChildViewById(rootView, R.id.tv_update);
    if (tvUpdateView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_update)));
    }
    // A view found under the right id but of the wrong class throws ClassCastException here, not
    // the missing-view error.
    return new ActivityUpdatePasswordBinding((ConstraintLayout) rootView, VBackbtnBinding.bind(vBackbtnView), (FancyEditText) etOldPasswordView, (FancyEditText) etNewPasswordView, (FancyEditText) etPasswordConfirmView, (ShapeTextView) tvUpdateView);
  }
}
