/*
 * Runs the sink action for a thought inside withIO, then emits an event about it on the menu
 * host's event stream.
 */
package app.thought

import app.actions.SinkThoughtAction
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.NodeZoneEvent
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.withIO
import java.util.Objects
import socket.Service

suspend fun fetchThought(thought: Thought,
                         menuController: ThoughtMenuHost
) {
    // Throws before any work if the thought API service is null.
    Objects.requireNonNull(Service.thoughtApi())
    withIO {
        SinkThoughtAction(
            thought.id,
            true
        ).run()
    }
    menuController.events.emit(NodeZoneEvent(3, thought.id))
}
