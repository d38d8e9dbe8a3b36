/*
 * Takes a new password twice and enables the reset button only when both entries are equal and at
 * least six characters long. Both text watchers call the companion's updateButtonState after every
 * edit, and it reads the two fields again each time. The token comes from the "intent_token"
 * extra. Non-null messages from the view model's eventFlow are shown as toasts.
 */
package cn.cyratia.mew.ui.auth

import android.text.Editable
import android.text.TextWatcher
import app.auth.ClickDispatcher
import app.clicks.ViewClickListener
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.core.launchInLifecycleRepeatOn
import cn.cyratia.mew.databinding.ActivityResetPasswordCompleteBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import toast.ToastHelper

class ResetPasswordCompleteActivity : BaseActivity<ActivityResetPasswordCompleteBinding>() {
    val viewModel: ResetPasswordCompleteViewModel by viewModel()

    /**
     * Read once, on first access, and becomes an empty string when the extra is missing.
     */
    val token by lazy { intent.getStringExtra("intent_token") ?: "" }

    override fun createBinding() = ActivityResetPasswordCompleteBinding.inflate(layoutInflater)

    override fun initView() {
        binding.vBackbtn.btnBack.setOnClickListener(ClickDispatcher(this, 4))
        binding.tvReset.setOnClickListener(ViewClickListener(this, 4))

        binding.etNewPassword.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateButtonState(this@ResetPasswordCompleteActivity)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        binding.etPasswordConfirm.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateButtonState(this@ResetPasswordCompleteActivity)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })


    }


    override fun observeStart() {
        launchInLifecycleRepeatOn {
            viewModel.eventFlow.collect { msg -> msg?.let { ToastHelper.of(this@ResetPasswordCompleteActivity).show(it) } }
        }

    }

    /**
     * Not trimmed, unlike the phone fields, so spaces count toward the length and the comparison.
     */
    val newPassword: String
        get() = binding.etNewPassword.editText.text.toString()


    companion object {
        fun updateButtonState(activity: ResetPasswordCompleteActivity) {
            val p1: String = activity.newPassword
            val p2: String = activity.binding.etPasswordConfirm.editText.text.toString()
            // length > 5 means six characters at least: "abcde" keeps reset disabled, while
            // "abcdef" typed in both fields enables it. The comparison is exact and
            // case-sensitive.
            activity.binding.tvReset.isEnabled = p1.length > 5 && p1 == p2
        }
    }
}
