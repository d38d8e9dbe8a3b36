/*
 * Wraps a notification as a multi-type adapter item.
 */
package app.ui.home

import cn.cyratia.mew.core.models.Notification
import com.chad.library.adapter.base.entity.MultiItemEntity as TypedItem

data class NotificationItem(
  val notification: Notification
) : TypedItem {
  // Adapter view type for the notification type.
  override val itemType: Int
    get() = when (notification.type) {
      // Several types share a layout; for example, 3 and 5 both give 3, and any unlisted type
      // gives 1000.
      1, 8, 9 -> 0
      2 -> 1
      3, 5 -> 3
      4 -> 4
      6 -> 5
      7 -> 2

      else -> 1000
    }
}
