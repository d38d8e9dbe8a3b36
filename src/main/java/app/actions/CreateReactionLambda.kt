/*
 * Adds the given emoji as a reaction on one thought through Service.thoughtApi when invoked.
 */
package app.actions

import socket.Service

class CreateReactionLambda(
    private val thoughtId: String,
    private val emoji: String,
) {
    suspend operator fun invoke(): Unit {
        Service.thoughtApi.createReaction(thoughtId, emoji)
    }
}
