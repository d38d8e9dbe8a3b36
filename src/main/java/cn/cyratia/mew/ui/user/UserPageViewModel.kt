package cn.cyratia.mew.ui.user

import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import java.util.Objects

class UserPageViewModel(val userId: String) : BaseViewModel() {
  val userInfo = CoreAccess.getCore().liveUsers.liveDataOf(userId)

  init {
    // Construction throws NullPointerException when the core has no userSync.
    Objects.requireNonNull(CoreAccess.getCore().userSync)
  }
}
