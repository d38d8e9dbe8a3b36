/*
 * Moves a thought to the chosen topic. It emits a node-zone event carrying the thought and topic,
 * runs the move on the IO dispatcher, and then shows a success snackbar for 1500 ms. The text
 * argument is not read.
 */
package app.thought

import app.actions.MoveThoughtLambda
import app.profile.SnackbarVariant
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.NodeZoneEvent
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.withIO
import kotlinx.coroutines.launch

class MoveThoughtTopicCallback(
    private val fragment: ThoughtMenuHost,
    private val op: Thought
) : (Topic, String) -> Unit {
    override fun invoke(unit: Topic, text: String) {
        fragment.scope2.launch {
            // The event is emitted before the move runs, so listeners receive it even if the IO
            // step later throws.
            fragment.events.emit(NodeZoneEvent(1, Pair(op, unit)))
            val core_ = CoreAccess.core
            val client = core_.services.thoughtActions
            withIO { MoveThoughtLambda(op.id, unit.id)() }
            fragment.menuCallback?.showSnack("移动想法成功", SnackbarVariant.SUCCESS, 1500L)
        }
    }
}
