/*
 * Pairs a sector with its selection flag; withSelected returns a copy that differs only in that
 * flag.
 */
package app.ui.home

import cn.cyratia.mew.core.models.Sector

data class SectorItem(
  val sector: Sector,
  val selected: Boolean
) {
  companion object {
    @JvmStatic
    fun withSelected(item: SectorItem, selected: Boolean): SectorItem {
      return item.copy(selected = selected)
    }
  }
}
