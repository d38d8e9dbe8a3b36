package app.thought

import app.actions.SinkThoughtAction
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.NodeZoneEvent
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.withIO
import java.util.Objects

suspend fun fetchThought(thought: Thought,
                         menuController: ThoughtMenuHost
) {
    // Throws before the sink action runs if thoughtApi is null.
    Objects.requireNonNull(CoreAccess.get().apis.thoughtApi)
    withIO(
        SinkThoughtAction(
            thought.id,
            focus = true
        )
    )
    // Emitted only after withIO returns.
    menuController.events.emit(NodeZoneEvent(3, thought.id))
}
