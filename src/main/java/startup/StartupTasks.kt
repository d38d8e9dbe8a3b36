package startup

import app.ui.home.ExperimentFlagLoader
import app.ui.home.PreloadTask
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The home screen's start-up loads: prepare reads the experiment flags, start preloads the
 * direct chats. Each runs once per call, and a failure is only logged.
 */
object StartupTasks {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, e -> LogUtils.e(e) })

    fun prepare() {
        scope.launch { ExperimentFlagLoader()() }
    }

    fun start() {
        scope.launch { PreloadTask()() }
    }
}
