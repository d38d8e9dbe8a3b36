/*
 * Function object that adds the item's message to a map under the given key and leaves any entry
 * already stored for that key untouched.
 */
package app.obsarix

import app.chat.MessageItem
import cn.cyratia.mew.core.models.Message

class PutIfAbsentAction(

    private val key: String,

    private val value: MessageItem,

): Function1<MutableMap<String, Message>, Unit> {

    override fun invoke(p1: MutableMap<String, Message>) {
        p1.putIfAbsent(key, value.message)
    }

}
