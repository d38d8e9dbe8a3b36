/*
 * Copies one page of sectors into a map keyed by sector id.
 */
package app.actions

import cn.cyratia.mew.core.models.Sector
import socket.PageList

class SectorMapFiller(private val sectors: PageList<Sector>) :
    (MutableMap<String, Sector>) -> Unit {
    override fun invoke(map: MutableMap<String, Sector>): Unit {
        sectors.entries.forEach {
            // An entry with the same id is overwritten; other keys are left in place.
            map[it.id] = it
        }
    }
}
