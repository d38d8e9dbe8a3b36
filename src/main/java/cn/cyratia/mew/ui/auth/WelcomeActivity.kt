package cn.cyratia.mew.ui.auth

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.clicks.ViewClickDispatcher
import cn.cyratia.mew.R
import cn.cyratia.mew.app.MewApplication
import cn.cyratia.mew.databinding.ActivityWelcomeBinding
import com.hjq.shape.layout.ShapeConstraintLayout

/**
 * The screen for a user who is not signed in. The enter button opens RegisterActivity on the first
 * run of this version and LoginActivity otherwise; intent_start_login opens the login screen at
 * once. With intent_show_policy_dialog the policies must be accepted first: agreeing starts the
 * analytics and stores the version code under mew-prefs/mew-version, disagreeing leaves the app.
 */
class WelcomeActivity : AppCompatActivity() {

    lateinit var binding: ActivityWelcomeBinding

    val shouldRegister: MutableState<Boolean> = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_welcome, null, false) as ShapeConstraintLayout
        binding = ActivityWelcomeBinding(root, root.findViewById(R.id.content_layout))
        setContentView(root)
        shouldRegister.value = intent.getBooleanExtra("intent_app_first_run", false)
        root.findViewById<View>(R.id.btn_enter)!!.setOnClickListener(ViewClickDispatcher(this, 4))

        if (intent.getBooleanExtra("intent_show_policy_dialog", false)) {
            if (savedInstanceState == null || supportFragmentManager.findFragmentByTag("policies") != null) showPolicyDialog()
        } else {
            continueStart()
        }
    }

    private fun showPolicyDialog() {
        val dialog = supportFragmentManager.findFragmentByTag("policies") as? PoliciesDialogFragment
            ?: PoliciesDialogFragment()
        dialog.dismissCallback = {
            it.dismiss()
            onPolicyAccepted()
        }
        dialog.exitCallback = { finishAffinity() }
        if (!dialog.isAdded) dialog.show(supportFragmentManager, "policies")
    }

    private fun onPolicyAccepted() {
        getSharedPreferences("mew-prefs", Context.MODE_PRIVATE).edit()
            .putLong("mew-version", versionCode()).apply()
        MewApplication.instance.initAnalytics()
        continueStart()
    }

    private fun continueStart() {
        if (intent.getBooleanExtra("intent_start_login", false)) {
            startActivity(LoginActivity.createIntent(this))
        }
    }

    @Suppress("DEPRECATION")
    private fun versionCode(): Long {
        val info = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
        return if (Build.VERSION.SDK_INT > 28) info.longVersionCode else info.versionCode.toLong()
    }
}
