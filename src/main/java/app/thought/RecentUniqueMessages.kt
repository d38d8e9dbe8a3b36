/*
 * Returns the last two messages of the observed list, with the second dropped if it has the
 * first's id.
 */
package app.thought

import androidx.compose.runtime.State
import cn.cyratia.mew.core.models.Message

class RecentUniqueMessages(val messages: State<List<Message>>) :
    () -> List<Message> {

    override fun invoke(): List<Message> {
        val ret = messages.value.takeLast(2)
            .distinctBy { it.id }
        return ret
    }
}
