/*
 * Callback that stores a received NodePushSetting under its node id, and does nothing when store
 * or notifications is null.
 */
package app.actions

import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.NodePushSetting

class NodePushSettingHandler(private val store: ObjectCache?, private val nodeId: String) :
    (NodePushSetting) -> Unit {
    override fun invoke(notification: NodePushSetting) {
        store?.notifications?.put(nodeId, notification)
    }
}
