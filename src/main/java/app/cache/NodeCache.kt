/*
 * Stores nodes in a LiveMap, adding no behaviour of its own.
 */
package app.cache

import app.routing.LiveMap
import cn.cyratia.mew.core.models.Node

class NodeCache : LiveMap<Node>()
