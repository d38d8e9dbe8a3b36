/*
 * Starts the thought fetch in the host's scope2 without waiting, so the click returns at once.
 */
package app.thought

import cn.cyratia.mew.core.models.Thought
import kotlinx.coroutines.launch

class ThoughtMenuLaunchAction(private val controller: ThoughtMenuHost, private val thought: Thought): () -> Unit {
    override fun invoke() {
        controller.scope2.launch{ fetchThought(thought, controller) }
    }
}
