/*
 * Launches UnpinThoughtTask on the host's scope2 when invoked and returns immediately without
 * waiting for it.
 */
package app.thought

import kotlinx.coroutines.launch

class UnpinThoughtAction(
    private val host: ThoughtMenuHost,
    private val threadId: String,
    private val targetId: String
): Function0<Unit> {
    override operator fun invoke() {
        host.scope2.launch {
            UnpinThoughtTask(threadId, targetId, host).run()
        }
    }
}
