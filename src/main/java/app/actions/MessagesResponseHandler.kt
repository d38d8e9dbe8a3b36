/*
 * Caches a messages response by keying its entries by id into an Objects value and handing that to
 * the store.
 */
package app.actions

import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Objects
import cn.cyratia.mew.core.network.api.MessageApi

class MessagesResponseHandler(private val store: ObjectCache) : ((MessageApi.MessagesResponse) -> Unit) {
    override fun invoke(it: MessageApi.MessagesResponse) {
        // If two entries share an id, only the last one stays in the map.
        store.cacheObjects(
            Objects(
                messages = it.entries.associateByTo(mutableMapOf()) { msg -> msg.id }
            )
        )
    }
}
