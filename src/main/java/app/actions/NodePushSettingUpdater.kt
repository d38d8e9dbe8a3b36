/*
 * Stores a received node push setting in the cache's notifications map under the node id.
 */
package app.actions

import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.NodePushSetting

class NodePushSettingUpdater(private val store: ObjectCache?, private val nodeId: String) :
    ((NodePushSetting) -> Unit) {
    override fun invoke(nodePushSetting: NodePushSetting) {
        // If the store or its notifications is null, the setting is dropped.
        store?.notifications?.put(nodeId, nodePushSetting)
    }
}
