/*
 * Reads a thought's last reply time, which may be null.
 */
package app.thought

import cn.cyratia.mew.core.models.Thought
import java.util.Date

object ThoughtLastReplyTimeProperty {
    fun get(thought: Thought): Date? {
        return thought.lastReplyTime
    }
}
