/*
 * Runs DeleteThoughtLambda inside withIO, then, once it returns, emits NodeZoneEvent(2,
 * identifier) on host.events.
 */
package app.thought

import app.actions.DeleteThoughtLambda
import cn.cyratia.mew.core.NodeZoneEvent
import cn.cyratia.mew.core.withIO

    suspend fun ThoughtDeleteMenuJob(
        identifier: String,
        host: ThoughtMenuHost
    ) {
        withIO { DeleteThoughtLambda(identifier)() }
        host.events.emit(NodeZoneEvent(2, identifier))
    }
