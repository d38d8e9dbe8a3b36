/*
 * Shows a welcome dialog whose privacy line makes the terms and privacy policy titles clickable. A
 * tap records an analytics event for that policy and opens PoliciesContentDialog with its URL.
 */
package cn.cyratia.mew.common.ui

import android.content.Context
import android.text.method.LinkMovementMethod

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import analytics.track

import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseDialog
import cn.cyratia.mew.ui.auth.PoliciesContentDialog

import app.auth.PolicyType
import app.auth.urlOf

import app.util.linkifySections

class WelcomeDialog(context: Context) : BaseDialog.Builder<WelcomeDialog>(context) {

    private val closeButton by lazy {
        findViewById<AppCompatImageView>(R.id.btn_close)
    }

    private val privacyText by lazy {
        findViewById<AppCompatTextView>(R.id.tv_privacy)
    }

    init {
        setContentView(R.layout.dialog_welcome)
        setAnimStyle(R.style.IOSAnimStyle)

        // Without LinkMovementMethod, the clickable spans in this text would not receive taps.
        privacyText.movementMethod = LinkMovementMethod.getInstance()

        val policies = listOf(PolicyType.TERMS, PolicyType.PRIVACY)
        val titles = policies.map(PolicyType::title)
        // Each pair joins a policy type with its title, and the pairs are passed to
        // linkifySections as varargs.
        val poliPocies = policies.zip(titles).toTypedArray()

        privacyText.text = linkifySections(
            "点击查看《用户协议》、《隐私政策》",
            *poliPocies,
            tagClicks = false
        ) { type, _ ->
            when (type) {
                PolicyType.TERMS -> track("useragreement_click", category = "mew_click")
                PolicyType.PRIVACY -> track("privacypolicy_click", category = "mew_click")
                else -> {}
            }
            // The dialog opens for every tapped type, including types that have no tracking event.
            PoliciesContentDialog(
                this@WelcomeDialog.activity,
                type.urlOf
            ).show()
        }

        closeButton.setOnClickListener { dismiss() }
    }
}
