/*
 * Builds a dialog that shows a policy page in a WebView with JavaScript enabled. setupViews sets
 * the layout and a slide-up animation, then loads Service.webUrl for the given url, with null
 * passed as an empty string. The back button dismisses the dialog.
 */
package cn.cyratia.mew.ui.auth

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import android.widget.FrameLayout
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseDialog
import socket.Service

class PoliciesContentDialog(context: Context, val url: String?) :
  BaseDialog.Builder<PoliciesContentDialog>(context) {

  @SuppressLint("SetJavaScriptEnabled")
  override fun setupViews() {
    setContentLayout(R.layout.dialog_policies_content)
    setWindowAnimations(R.style.anim_slide_up)

    val webView: WebView = findViewById(R.id.policy_web_view)
    val backBtn: FrameLayout = findViewById(R.id.btn_back)

    webView.settings.javaScriptEnabled = true

    webView.loadUrl(Service.webUrl(url.orEmpty()))
    backBtn.setOnClickListener {
      dismiss()
    }

  }
}
