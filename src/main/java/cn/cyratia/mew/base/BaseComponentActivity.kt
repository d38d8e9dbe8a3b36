/*
 * Gives ComponentActivity subclasses a subset of BaseActivity's start-up with no binding, dialog
 * or hooks: onCreate reports the activity to VdsAgent, makes the status bar transparent and
 * enables vector drawables from resources.
 */
package cn.cyratia.mew.base

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatDelegate
import com.blankj.utilcode.util.BarUtils
import androidx.lifecycle.lifecycleScope
import cn.cyratia.mew.core.LifecycleScopeProvider
import com.growingio.android.sdk.autoburry.VdsAgent
import kotlinx.coroutines.CoroutineScope
import app.clicks.ComponentActivityExceptionHandler as ComponentExceptionHandler

abstract class BaseComponentActivity : ComponentActivity(), LifecycleScopeProvider {
    /**
     * Coroutines here end with the activity's lifecycle, and uncaught failures go to the handler.
     */
    final override val scope: CoroutineScope by lazy { CoroutineScope(lifecycleScope.coroutineContext + ComponentExceptionHandler(this)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VdsAgent.onActivityCreated(this, this)
        BarUtils.transparentStatusBar(this)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }
}
