/*
 * Stores topics in a LiveMap, adding no behaviour of its own.
 */
package app.cache

import app.routing.LiveMap
import cn.cyratia.mew.core.models.Topic

class TopicCache : LiveMap<Topic>()
