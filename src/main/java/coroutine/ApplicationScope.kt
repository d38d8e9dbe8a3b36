package coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * A scope that lives as long as the process, for work started from places with no lifecycle of
 * their own (web-view callbacks). It runs on the main thread; a failing job doesn't cancel others.
 */
object ApplicationScope {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @JvmStatic
    fun get(): CoroutineScope = scope
}
