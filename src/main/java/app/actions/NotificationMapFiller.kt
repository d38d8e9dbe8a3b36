/*
 * Callback that clears a map and refills it with a page's notifications keyed by id.
 */
package app.actions

import cn.cyratia.mew.core.models.Notification
import socket.PageList

class NotificationMapFiller(private val notifications: PageList<Notification>) :
    (MutableMap<String, Notification>) -> Unit {

    override fun invoke(map: MutableMap<String, Notification>) {
        map.clear()
        notifications.entries.forEach {
            // Notifications of type 9 are skipped, and a repeated id keeps the later entry.
            if (it.type != 9)
                map[it.id] = it
        }
    }
}
