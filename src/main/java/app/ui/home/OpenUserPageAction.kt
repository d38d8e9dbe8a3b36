/*
 * Opens the user page for the first id in the list, building the intent from the adapter's
 * context.
 */
package app.ui.home

import cn.cyratia.mew.ui.home.NotificationAdapter
import cn.cyratia.mew.ui.user.UserPageActivity
import com.blankj.utilcode.util.ActivityUtils

internal class OpenUserPageAction(private val adapter: NotificationAdapter, private val ids: List<String>?) : () -> Unit {
  override fun invoke() {
    ActivityUtils.startActivity(UserPageActivity.createIntent(adapter.context, ids?.get(0).toString()))
  }
}
