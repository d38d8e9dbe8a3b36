package app.chat.thread

import app.ui.animation.SpringSpecs
import app.ui.scroll.ScrollAnimations
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

class ScrollNudgeCoroutine(
    private val activity: NodeThreadActivity
) {
    suspend fun run() {
        val scrollState = activity.scrollState
        // Example: d() = 200 and e() = 180 give a target of 250 and a spring-animated scroll of
        // 70.
        val targetValue = scrollState.d() + 50
        val delta = targetValue - scrollState.e()
        ScrollAnimations.animateScrollBy(
            scrollState,
            delta,
            SpringSpecs.spring(50.0f, null, 5)
        )
    }

}
