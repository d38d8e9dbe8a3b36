/*
 * Turns syncThoughtState into a no-argument callback that launches it on the host's scope and
 * returns at once.
 */
package app.thought

import cn.cyratia.mew.core.models.Thought
import kotlinx.coroutines.launch

class ThoughtSyncLauncher(val menu: ThoughtMenuHost, val thought: Thought) : () -> Unit {
    override fun invoke() {
        menu.scope2.launch { syncThoughtState(thought, menu) }
    }

}
