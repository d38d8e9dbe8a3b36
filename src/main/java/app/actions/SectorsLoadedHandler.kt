/*
 * Stores a loaded page of sectors in the core sector collection through a SectorMapFiller.
 */
package app.actions

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Sector
import socket.PageList

object SectorsLoadedHandler : (PageList<Sector>) -> Unit {
    override fun invoke(sectors: PageList<Sector>) {
        CoreAccess.getCore().sectors.update(SectorMapFiller(sectors))
    }
}
