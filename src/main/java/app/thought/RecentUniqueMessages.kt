package app.thought

import androidx.compose.runtime.State
import cn.cyratia.mew.core.models.Message
import ig.c0

class RecentUniqueMessages(val messages: State<List<Message>>) :
    () -> List<Message> {

    override fun invoke(): List<Message> {
        // distinctBy keeps the first message for each id and drops later duplicates.
        val ret = messages.value.c0(2)
            .distinctBy { it.id }
        return ret
    }
}
