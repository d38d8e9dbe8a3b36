/*
 * Screen for changing the password. Three text fields gate the submit button, and a submit tap is
 * passed to a ViewClickListener. When the old or new password field loses focus, an analytics
 * event is sent if its text differs from the last value seen there. Toast messages come from the
 * view model's toastEvent flow, which observeStart collects.
 */
package cn.cyratia.mew.ui.user

import analytics.Analytics
import android.text.Editable
import android.text.TextWatcher
import app.clicks.ViewClickListener
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.core.launchInLifecycleRepeatOn
import cn.cyratia.mew.databinding.ActivityUpdatePasswordBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import toast.ToastHelper

class UpdatePasswordActivity : BaseActivity<ActivityUpdatePasswordBinding>() {
  companion object

  /**
   * Holds the old-password text seen at the last focus loss. It stays null until the first loss,
   * so the first blur always sends an event, even when the field is empty.
   */
  var oldPW: String? = null
  var newPW: String? = null

  /**
   * Resolved through Koin's viewModel delegate when first accessed.
   */
  val viewModel: UpdatePasswordViewModel by viewModel()

  override fun createBinding(): ActivityUpdatePasswordBinding =
    ActivityUpdatePasswordBinding.inflate(layoutInflater)

  override fun initView() {
    binding.vBackbtn.btnBack.setOnClickListener { finish() }

    // Track an edit of the old password once the field loses focus
    binding.etOldPassword.onEditTextFocusChanged = { _, hasFocus ->
      if (!hasFocus) {
        val new = binding.etOldPassword.editText.text.toString()
        if (oldPW != new) {
          Analytics.track("passwordchange_old_input")
        }
        oldPW = new
      }
    }

    // Track an edit of the new password once the field loses focus
    binding.etNewPassword.onEditTextFocusChanged = { _, hasFocus ->
      if (!hasFocus) {
        val new = binding.etNewPassword.editText.text.toString()
        if (newPW != new) {
          Analytics.track("passwordchange_new_input")
        }
        newPW = new
      }
    }

    // Each of the three watchers re-checks the submit state after every edit, and only
    // afterTextChanged does any work.
    binding.etOldPassword.editText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

      }

      override fun afterTextChanged(s: Editable?) {
        updateSubmitEnabled()
      }
    })

    binding.etNewPassword.editText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

      }

      override fun afterTextChanged(s: Editable?) {
        updateSubmitEnabled()
      }
    })

    binding.etPasswordConfirm.editText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

      }

      override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

      }

      override fun afterTextChanged(p0: Editable?) {
        updateSubmitEnabled()
      }
    })

    // Submit taps go to ViewClickListener, which receives this activity and the code 22.
    binding.tvUpdate.setOnClickListener(ViewClickListener(this, 22))
  }

  override fun observeStart() {
    launchInLifecycleRepeatOn {
      // Null events are skipped, and any other value is shown as a toast.
      viewModel.toastEvent.collect {
        if (it != null) {
          ToastHelper.of(this@UpdatePasswordActivity).show(it)
        }
      }
    }
  }

  // The submit button is enabled only when all three fields are filled in
  private fun updateSubmitEnabled() {
    // Only emptiness is checked, so null text counts as empty and whitespace-only text still
    // enables the button.
    binding.tvUpdate.isEnabled = (binding.etOldPassword.editText.text?.toString() ?: "").isNotEmpty()
      && (binding.etNewPassword.editText.text?.toString() ?: "").isNotEmpty()
      && passwordConfirmText.isNotEmpty()
  }

  /**
   * Confirmation field text, with null text read as an empty string.
   */
  val passwordConfirmText
    get() = binding.etPasswordConfirm.editText.text?.toString() ?: ""
}
