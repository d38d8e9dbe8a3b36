/*
 * Stores messages in a LiveMap and offers a main-thread coroutine scope whose supervisor job lets
 * child failures stay independent.
 */
package app.cache

import app.routing.LiveMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import cn.cyratia.mew.core.models.Message

class MessageCache : LiveMap<Message>() {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
