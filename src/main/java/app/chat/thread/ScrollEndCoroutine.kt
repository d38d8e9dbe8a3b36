/*
 * Waits 500 ms, then runs the scroll nudge in the activity's frame clock context, which supplies
 * the frame timing the animated scroll needs.
 */
package app.chat.thread

import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ScrollEndCoroutine(
    private val activity: NodeThreadActivity
) {
    suspend fun run() {
        delay(500)
        withContext(activity.frameClock) {
            ScrollNudgeCoroutine(activity).run()
        }
    }

}
