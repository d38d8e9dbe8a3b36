/*
 * Deletes one thought by its id through Service.nodeApi when invoked.
 */
package app.actions

import socket.Service

class DeleteThoughtLambda(
    private val thoughtId: String,
) {
    suspend operator fun invoke(): Unit {
        Service.nodeApi.deleteThought(thoughtId)
    }
}
