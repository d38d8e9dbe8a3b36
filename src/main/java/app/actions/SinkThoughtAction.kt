/*
 * Sends a thought's sink flag to the thought API inside a SinkThoughtRequest, and returns nothing.
 */
package app.actions

import cn.cyratia.mew.core.network.api.ThoughtApi
import socket.Service

class SinkThoughtAction(private val thoughtId: String, private val sinkFlag: Boolean) {
    suspend fun run() {
        Service.thoughtApi().sink(thoughtId, ThoughtApi.SinkThoughtRequest(sinkFlag))
    }
}
