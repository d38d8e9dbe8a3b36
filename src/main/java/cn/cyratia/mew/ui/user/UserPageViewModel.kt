package cn.cyratia.mew.ui.user

import app.parcel.GetUserCoroutine
import app.parcel.block
import app.parcel.unblockUserSuspend
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import kotlinx.coroutines.CoroutineScope
import java.util.Objects

class UserPageViewModel(val userId: String) : BaseViewModel() {
  val userInfo = CoreAccess.getCore().users.observe(userId)

  init {
    // Construction throws NullPointerException when the core has no user actions.
    Objects.requireNonNull(CoreAccess.getCore().services.userActions)
  }

  val scope: CoroutineScope get() = coroutineScope

  fun getUser(onDone: () -> Unit) = runMain { GetUserCoroutine(this@UserPageViewModel, onDone).run() }

  fun blockUser(onResult: (Boolean) -> Unit) = runMain { block(this@UserPageViewModel, onResult) }

  fun unblockUser(onResult: (Boolean) -> Unit) = runMain { unblockUserSuspend(this@UserPageViewModel, onResult) }
}
