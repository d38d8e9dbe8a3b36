/*
 * Wraps the register-complete layout's views in one object. inflate() inflates the layout without
 * a parent and passes the tree to bind(). bind() looks up each required child by id in field order
 * and throws a NullPointerException naming the first id that is absent. Only after every lookup
 * succeeds does it cast the views and build the back button's own VBackbtnBinding from the found
 * child. getRoot() hands back the outer ConstraintLayout to BindingHolder callers.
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

public final class ActivityRegisterCompleteBinding implements BindingHolder {
  public final ConstraintLayout root;
  public final VBackbtnBinding vBackbtn;
  public final FancyEditText etAccount;
  public final FancyEditText etPassword;
  public final ShapeTextView tvRegister;

  /**
   * The constructor does no null checks; only bind() guarantees every field is non-null.
   */
  public ActivityRegisterCompleteBinding(ConstraintLayout root, VBackbtnBinding vBackbtn, FancyEditText etAccount, FancyEditText etPassword, ShapeTextView tvRegister) {
    this.root = root;
    this.vBackbtn = vBackbtn;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.tvRegister = tvRegister;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  public static ActivityRegisterCompleteBinding inflate(LayoutInflater inflater) {
    // A null parent with attachToRoot false means the root gets no LayoutParams from a parent, and
    // the caller must attach the returned root itself.
    return bind(inflater.inflate(R.layout.activity_register_complete, null, false));
  }

  /**
   * rootView must be the layout's ConstraintLayout root, or the cast in the final constructor call
   * throws ClassCastException after all lookups have passed.
   */
  public static ActivityRegisterCompleteBinding bind(View rootView) {
    View vBackbtnView = ViewBindings.findChildViewById(rootView, R.id.v_backbtn);
    if (vBackbtnView == null) {
      // getResourceName yields the package:id/name form, so a missing back button is reported as
      // its full resource name rather than a raw integer.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.v_backbtn)));
    }
    View etAccountView = ViewBindings.findChildViewById(rootView, R.id.et_account);
    if (etAccountView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.et_account)));
    }
    View etPasswordView = ViewBindings.findChildViewById(rootView, R.id.et_password);
    if (etPasswordView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.et_password)));
    }
    View tvRegisterView = ViewBindings.findChildViewById(rootView, R.id.tv_register);
    if (tvRegisterView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_register)));
    }
    // The casts happen only here, so a view with the right id but the wrong widget class throws
    // ClassCastException instead of the missing-view error.
    return new ActivityRegisterCompleteBinding((ConstraintLayout) rootView, VBackbtnBinding.bind(vBackbtnView), (FancyEditText) etAccountView, (FancyEditText) etPasswordView, (ShapeTextView) tvRegisterView);
  }
}
