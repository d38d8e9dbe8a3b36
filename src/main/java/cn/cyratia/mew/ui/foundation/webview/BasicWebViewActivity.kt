package cn.cyratia.mew.ui.foundation.webview

import android.annotation.SuppressLint
import socket.Service
import android.content.Context
import android.content.Intent
import android.webkit.WebSettings
import app.config.DomainConfig
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.databinding.ActivityBasicWebviewBinding
import com.blankj.utilcode.util.Utils
import com.growingio.android.sdk.autoburry.VdsAgent
import web.WebClient

/**
 * A plain web page screen. The "intent_url" extra is a full URL or a path on the app's web host.
 */
class BasicWebViewActivity : BaseActivity<ActivityBasicWebviewBinding>() {
    private val url by lazy { intent.getStringExtra("intent_url") ?: "" }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        binding.webView.settings.apply {
            domStorageEnabled = true
            javaScriptEnabled = true
            userAgentString = try {
                WebSettings.getDefaultUserAgent(Utils.getApp())
            } catch (e: Exception) {
                System.getProperty("http.agent")
            } + " (cn.cyratia.mew; 2.3.1-2; 74)" + " MewBundledWebview"
        }
        binding.webView.webViewClient = WebClient(applicationContext)
        // Relative paths are resolved against the app's web host.
        val formattedUrl = Service.webUrl(if (url.startsWith("http")) url else "https://${DomainConfig.primaryDomain}$url")
        binding.webView.loadUrl(formattedUrl)
        VdsAgent.loadUrl(binding.webView, formattedUrl)
    }

    override fun onBackPressed() {
        // Back walks the page history first and closes the screen only when there is none.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun createBinding() = ActivityBasicWebviewBinding.inflate(layoutInflater)

    companion object {
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, BasicWebViewActivity::class.java).putExtra("intent_url", url))
        }
    }
}
