/*
 * Stores a map of roles per key in a LiveMap, adding no behaviour.
 */
package app.cache

import app.routing.LiveMap
import cn.cyratia.mew.core.models.Role

class RoleMapCache : LiveMap<Map<String, Role>>()
