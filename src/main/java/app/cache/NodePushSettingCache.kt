/*
 * Stores node push settings in a LiveMap, adding no behaviour of its own.
 */
package app.cache

import app.routing.LiveMap
import cn.cyratia.mew.core.models.NodePushSetting

class NodePushSettingCache : LiveMap<NodePushSetting>()
