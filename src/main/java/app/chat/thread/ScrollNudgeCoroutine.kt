package app.chat.thread

import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.animateScrollBy
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

class ScrollNudgeCoroutine(
    private val activity: NodeThreadActivity
) {
    suspend fun run() {
        val scrollState = activity.scrollState
        // Example: maxValue = 200 and value = 180 give a target of 250 and a spring-animated
        // scroll of 70.
        val targetValue = scrollState.maxValue + 50
        val delta = targetValue - scrollState.value
        scrollState.animateScrollBy(
            delta.toFloat(),
            spring(stiffness = 50.0f)
        )
    }

}
