/*
 * Removes one reaction from a thought, taking one of two paths depending on whether the cached
 * thought has a threadRootId.
 */
package app.thought

import app.actions.DeleteReactionLambda
import cn.cyratia.mew.core.models.removeOneReaction
import cn.cyratia.mew.core.models.thought
import cn.cyratia.mew.core.withIO
import cn.cyratia.mew.ui.thought.ThoughtListViewModel
import socket.Service

    suspend fun ThoughtDeleteReactionJob(
        thoughtId: String,
        viewModel: ThoughtListViewModel,
        reaction: String
    ) {
        val thought = thoughtId.thought(viewModel.cache)
        val messageId = thought?.threadRootId
        // When there is a root message, the cache is patched first so the list shows the change
        // before the remote removeReaction call. Without one, or when the thought is not cached,
        // DeleteReactionLambda runs in withIO instead.
        if (messageId != null) {
            viewModel.cache.thoughts.update {
                val thought1 = it[thoughtId]
                val modified = thought1?.let { thought -> thought.removeOneReaction(reaction) }
                if (modified != null) {
                    it[thoughtId] = modified
                }
            }
            Service.api().removeReaction(messageId, reaction)
        }
        else withIO { DeleteReactionLambda(thoughtId, reaction)() }

    }
