/*
 * Collects the reset-password screen's views into one immutable holder: the back button, the phone
 * row with its country spinner and phone field, the code field, the send-code button, the next
 * button and the login link. inflate() inflates the layout without a parent and passes the tree to
 * bind(). bind() checks eight ids in a fixed order and throws a NullPointerException naming the
 * first absent one before any cast is done. Once all lookups succeed, it casts the views to their
 * widget types and wraps the back button in a VBackbtnBinding.
 */
package cn.cyratia.mew.databinding;

import android.view.View;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

import androidx.viewbinding.ViewBindings;

import binding.BindingHolder;

import cn.cyratia.mew.R;
import cn.cyratia.mew.ui.widgets.FancyEditText;

public final class ActivityResetPasswordBinding implements BindingHolder {
  public final ConstraintLayout root;
  public final VBackbtnBinding vBackbtn;
  /**
   * The row container and the spinner and phone field have separate ids, so each is looked up and
   * exposed as its own field.
   */
  public final LinearLayoutCompat llPhone;
  public final AppCompatSpinner spCountry;
  public final FancyEditText etPhone;
  public final FancyEditText etCode;
  public final ShapeTextView btnSendCode;
  public final ShapeTextView tvNext;
  public final AppCompatTextView btnLogin;

  /**
   * No argument is checked here; bind() is the path that ensures all nine references are non-null.
   */
  public ActivityResetPasswordBinding(ConstraintLayout root, VBackbtnBinding vBackbtn, LinearLayoutCompat llPhone, AppCompatSpinner spCountry, FancyEditText etPhone, FancyEditText etCode, ShapeTextView btnSendCode, ShapeTextView tvNext, AppCompatTextView btnLogin) {
    this.root = root;
    this.vBackbtn = vBackbtn;
    this.llPhone = llPhone;
    this.spCountry = spCountry;
    this.etPhone = etPhone;
    this.etCode = etCode;
    this.btnSendCode = btnSendCode;
    this.tvNext = tvNext;
    this.btnLogin = btnLogin;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  public static ActivityResetPasswordBinding inflate(LayoutInflater inflater) {
    // The root is inflated detached, so the caller must attach it, for example as the activity's
    // content view.
    return bind(inflater.inflate(R.layout.activity_reset_password, null, false));
  }

  /**
   * rootView must be the layout's ConstraintLayout root; any other class fails with
   * ClassCastException only at the final return.
   */
  public static ActivityResetPasswordBinding bind(View rootView) {
    // The lookups run in field order, so when several ids are missing only v_backbtn, or the first
    // one absent after it, appears in the exception message.
    View vBackbtnView = ViewBindings.findChildViewById(rootView, R.id.v_backbtn);
    if (vBackbtnView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.v_backbtn)));
    }
    View llPhoneView = ViewBindings.findChildViewById(rootView, R.id.ll_phone);
    if (llPhoneView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ll_phone)));
    }
    View spCountryView = ViewBindings.findChildViewById(rootView, R.id.sp_country);
    if (spCountryView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.sp_country)));
    }
    View etPhoneView = ViewBindings.findChildViewById(rootView, R.id.et_phone);
    if (etPhoneView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.et_phone)));
    }
    // The code field and the send-code button are required independently; a layout holding one
    // without the other still fails here.
    View etCodeView = ViewBindings.findChildViewById(rootView, R.id.et_code);
    if (etCodeView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.et_code)));
    }
    View btnSendCodeView = ViewBindings.findChildViewById(rootView, R.id.btn_send_code);
    if (btnSendCodeView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_send_code)));
    }
    View tvNextView = ViewBindings.findChildViewById(rootView, R.id.tv_next);
    if (tvNextView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_next)));
    }
    View btnLoginView = ViewBindings.findChildViewById(rootView, R.id.btn_login);
    if (btnLoginView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btn_login)));
    }
    // A child with a matching id but a different widget class throws ClassCastException here
    // rather than the missing-view NullPointerException.
    return new ActivityResetPasswordBinding((ConstraintLayout) rootView, VBackbtnBinding.bind(vBackbtnView), (LinearLayoutCompat) llPhoneView, (AppCompatSpinner) spCountryView, (FancyEditText) etPhoneView, (FancyEditText) etCodeView, (ShapeTextView) btnSendCodeView, (ShapeTextView) tvNextView, (AppCompatTextView) btnLoginView);
  }
}
