package app.ui.home

import cn.cyratia.mew.ui.home.NotificationAdapter
import cn.cyratia.mew.ui.user.UserPageActivity
import com.blankj.utilcode.util.a_2

internal class OpenUserPageAction(private val adapter: NotificationAdapter, private val ids: List<String>?) : () -> Unit {
  override fun invoke() {
    // Only the first id is used. An empty list throws, and null ids pass the string "null".
    a_2.b(UserPageActivity.createIntent(adapter.context, ids?.get(0).toString()))
  }
}
