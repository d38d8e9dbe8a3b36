/*
 * Returns a callback that launches ThoughtDeleteMenuJob for id on the host's scope2 each time it
 * is invoked.
 */
package app.thought

import kotlinx.coroutines.launch

    @Suppress("FunctionName")
    fun DeleteThoughtAction(host: ThoughtMenuHost, id: String): () -> Unit {
        return {
            host.scope2.launch { ThoughtDeleteMenuJob(id, host) }
        }
    }
