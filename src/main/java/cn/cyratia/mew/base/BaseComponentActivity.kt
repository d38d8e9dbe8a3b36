package cn.cyratia.mew.base

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.appcompat.app.c_2
import androidx.lifecycle.lifecycleScope
import cn.cyratia.mew.core.LifecycleScopeProvider
import hooks.ActivityHooks
import kotlinx.coroutines.CoroutineScope
import styling.ActivityStyle
import app.clicks.ComponentActivityExceptionHandler as ComponentExceptionHandler

abstract class BaseComponentActivity : ComponentActivity(), LifecycleScopeProvider {
    /**
     * Built on first access and shares lifecycleScope's job, so its coroutines are cancelled with
     * that lifecycle.
     */
    final override val scope: CoroutineScope by lazy { CoroutineScope(lifecycleScope.coroutineContext + ComponentExceptionHandler(this)) }

    /**
     * Unlike BaseActivity, onCreate stays open here. Overrides must call super or the hooks and
     * styling are skipped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHooks.attach(this, this)
        ActivityStyle.setUp(this)
        c_2.z()
    }
}
