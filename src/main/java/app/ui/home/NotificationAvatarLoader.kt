/*
 * Composable that draws an avatar stack for the given user ids and passes an OpenUserPageAction
 * built from the selected ids.
 */
package app.ui.home

import androidx.compose.runtime.Composable
import app.profile.AvatarStack
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.NotificationPayload
import cn.cyratia.mew.ui.home.NotificationAdapter

class NotificationAvatarLoader(
  private val userIds: List<String>,
  private val payload: NotificationPayload?,
  private val adapter: NotificationAdapter,
  private val selectedIds: List<String>?
) {
  @Composable
  operator fun invoke() {
    val avatars = userIds.map { uid ->
      val from = CoreAccess.core.users.get(uid)
      // Each id takes the found user's avatar, or else the payload's avatar as a string, so the
      // list keeps one entry per id.
      from?.avatar ?: payload?.avatar.toString()
    }
    AvatarStack(avatars, OpenUserPageAction(adapter, selectedIds))
  }
}
