/*
 * Removes one emoji reaction from a thought through Service.thoughtApi when invoked.
 */
package app.actions

import socket.Service

class DeleteReactionLambda(
    private val thoughtId: String,
    private val emoji: String,
) {
    suspend operator fun invoke(): Unit =
        Service.thoughtApi.deleteReaction(thoughtId, emoji)
}
