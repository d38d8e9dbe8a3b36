package app.ui.home

import cn.cyratia.mew.core.models.Notification
import cn.cyratia.mew.ui.home.TypedItem

data class NotificationItem(
  val model: Notification
) : TypedItem {
  // Adapter view type for the notification type.
  override val itemType: Int
    get() = when (model.type) {
      1, 8, 9 -> 0
      2 -> 1
      3, 5 -> 3
      4 -> 4
      6 -> 5
      7 -> 2

      else -> 1000
    }
}
