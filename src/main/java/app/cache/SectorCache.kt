/*
 * Stores sectors in a LiveMap, adding no behaviour of its own.
 */
package app.cache

import app.routing.LiveMap
import cn.cyratia.mew.core.models.Sector

class SectorCache : LiveMap<Sector>()
