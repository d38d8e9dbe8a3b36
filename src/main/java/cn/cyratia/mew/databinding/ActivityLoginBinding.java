/*
 * Holds the login screen's views, all given to the constructor; unlike the bindings that look
 * views up by id, it inflates and finds nothing. It implements BindingHolder, so getRoot from
 * ViewBinding returns the root layout. vBackbtn holds another binding, VBackbtnBinding, rather
 * than a single view, and its own views are reached through that binding's fields.
 */
package cn.cyratia.mew.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

import androidx.viewbinding.ViewBindings;

import binding.BindingHolder;

import cn.cyratia.mew.R;
import cn.cyratia.mew.ui.widgets.FancyEditText;

public final class ActivityLoginBinding implements BindingHolder {
  public final ConstraintLayout root;
  public final AppCompatTextView btnRegister;
  public final ShapeTextView btnSendCode;
  public final AppCompatCheckBox cbAgree;
  public final FancyEditText etAccount;
  public final FancyEditText etCode;
  public final FancyEditText etPassword;
  public final FancyEditText etPhone;
  public final LinearLayoutCompat llPhone;
  public final AppCompatSpinner spCountry;
  public final AppCompatTextView tvForgetPwd;
  public final ShapeTextView tvLogin;
  public final AppCompatTextView tvLoginDes;
  public final AppCompatTextView tvLoginSwitch;
  public final AppCompatTextView tvPolicyAcknowledgement;
  public final VBackbtnBinding vBackbtn;

  /**
   * Stores each argument as it is, with no null checks, so a missing view only shows up when code
   * first touches that field.
   */
  public ActivityLoginBinding(ConstraintLayout root, AppCompatTextView btnRegister, ShapeTextView btnSendCode, AppCompatCheckBox cbAgree, FancyEditText etAccount, FancyEditText etCode, FancyEditText etPassword, FancyEditText etPhone, LinearLayoutCompat llPhone, AppCompatSpinner spCountry, AppCompatTextView tvForgetPwd, ShapeTextView tvLogin, AppCompatTextView tvLoginDes, AppCompatTextView tvLoginSwitch, AppCompatTextView tvPolicyAcknowledgement, VBackbtnBinding vBackbtn) {
    this.root = root;
    this.btnRegister = btnRegister;
    this.btnSendCode = btnSendCode;
    this.cbAgree = cbAgree;
    this.etAccount = etAccount;
    this.etCode = etCode;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.llPhone = llPhone;
    this.spCountry = spCountry;
    this.tvForgetPwd = tvForgetPwd;
    this.tvLogin = tvLogin;
    this.tvLoginDes = tvLoginDes;
    this.tvLoginSwitch = tvLoginSwitch;
    this.tvPolicyAcknowledgement = tvPolicyAcknowledgement;
    this.vBackbtn = vBackbtn;
  }

  /**
   * The root field doubles as the layout's outermost view, so it is what callers get from getRoot.
   */
  @Override
  public final View getRoot() {
    return root;
  }
}
