/*
 * Binds activity_register, whose root must be a ConstraintLayout. bind looks up ten required
 * children one by one, each followed by its own null check that throws a NullPointerException
 * naming that id. The first absent view in lookup order stops the bind. Only after all ten are
 * found does it build the nested VBackbtnBinding, cast each view to its field type and call the
 * constructor, which stores them as final fields. getRoot overrides the BindingHolder method and
 * returns the root, and inflate always inflates without a parent.
 */
package cn.cyratia.mew.databinding;

import android.view.View;
import android.view.LayoutInflater;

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

public final class ActivityRegisterBinding implements BindingHolder {
  public final ConstraintLayout root;
  /**
   * Nested binding for the view found under v_backbtn, built by VBackbtnBinding.bind rather than
   * stored as a raw view.
   */
  public final VBackbtnBinding vBackbtn;
  public final LinearLayoutCompat llPhone;
  public final AppCompatSpinner spCountry;
  /**
   * bind casts the views found under et_phone and et_code to FancyEditText, so both must be of
   * that class.
   */
  public final FancyEditText etPhone;
  public final FancyEditText etCode;
  /**
   * The views under btn_send_code and tv_next must be ShapeTextView, or bind fails at the cast.
   */
  public final ShapeTextView btnSendCode;
  public final ShapeTextView tvNext;
  public final AppCompatTextView btnLogin;
  public final AppCompatCheckBox cbAgree;
  public final AppCompatTextView tvPolicyAcknowledgement;

  public ActivityRegisterBinding(ConstraintLayout root, VBackbtnBinding vBackbtn, LinearLayoutCompat llPhone, AppCompatSpinner spCountry, FancyEditText etPhone, FancyEditText etCode, ShapeTextView btnSendCode, ShapeTextView tvNext, AppCompatTextView btnLogin, AppCompatCheckBox cbAgree, AppCompatTextView tvPolicyAcknowledgement) {
    this.root = root;
    this.vBackbtn = vBackbtn;
    this.llPhone = llPhone;
    this.spCountry = spCountry;
    this.etPhone = etPhone;
    this.etCode = etCode;
    this.btnSendCode = btnSendCode;
    this.tvNext = tvNext;
    this.btnLogin = btnLogin;
    this.cbAgree = cbAgree;
    this.tvPolicyAcknowledgement = tvPolicyAcknowledgement;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  public static ActivityRegisterBinding inflate(LayoutInflater inflater) {
    // A null parent means the root gets no LayoutParams from a parent at inflate time.
    return bind(inflater.inflate(R.layout.activity_register, null, false));
  }

  public static ActivityRegisterBinding bind(View rootView) {
    // Lookups are held as plain View until the end, so no cast can fail while lookups are still
    // running.
    View vBackbtnView = ViewBindings.findChildViewById(rootView, R.id.v_backbtn);
    if (vBackbtnView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.v_backbtn)));
    }
    // Each check throws before the next lookup: with ll_phone and cb_agree both absent, the
    // message names ll_phone and cb_agree is never looked up.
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
    View cbAgreeView = ViewBindings.findChildViewById(rootView, R.id.cb_agree);
    if (cbAgreeView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cb_agree)));
    }
    // Last lookup. Past this check all ten views are non-null.
    View tvPolicyAcknowledgementView = ViewBindings.findChildViewById(rootView, R.id.tv_policy_acknowledgement);
    if (tvPolicyAcknowledgementView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_policy_acknowledgement)));
    }
    // Left-to-right evaluation puts the root cast first, then VBackbtnBinding.bind, then the
    // casts. A view of the wrong class throws ClassCastException here, not the missing-view
    // message.
    return new ActivityRegisterBinding((ConstraintLayout) rootView, VBackbtnBinding.bind(vBackbtnView), (LinearLayoutCompat) llPhoneView, (AppCompatSpinner) spCountryView, (FancyEditText) etPhoneView, (FancyEditText) etCodeView, (ShapeTextView) btnSendCodeView, (ShapeTextView) tvNextView, (AppCompatTextView) btnLoginView, (AppCompatCheckBox) cbAgreeView, (AppCompatTextView) tvPolicyAcknowledgementView);
  }
}
