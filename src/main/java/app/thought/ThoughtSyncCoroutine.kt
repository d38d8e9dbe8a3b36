/*
 * Runs SinkThoughtAction with false inside withIO, then emits a NodeZoneEvent with code 4 for the
 * thought. If the action throws, no event is emitted.
 */
package app.thought

import app.actions.SinkThoughtAction
import cn.cyratia.mew.core.NodeZoneEvent
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.withIO

suspend fun syncThoughtState(thought: Thought, menu: ThoughtMenuHost) {
    val id = thought.id
    withIO {
        SinkThoughtAction(id, false).run()
    }
    menu.events.emit(
        NodeZoneEvent(4, thought.id)
    )
}
