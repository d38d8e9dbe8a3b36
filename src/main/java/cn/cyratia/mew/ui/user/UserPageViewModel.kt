/*
 * Backs one user's page. userInfo observes that user in the core's users store. Each action runs a
 * suspend helper or coroutine object inside runMain and reports through the callback passed in, a
 * Boolean for most actions and a String? for createDirect.
 */
package cn.cyratia.mew.ui.user

import app.parcel.CreateDirectCoroutine
import app.parcel.FollowUserCoroutine
import app.parcel.GetUserCoroutine
import app.parcel.block
import app.parcel.unblockUserSuspend
import app.parcel.unfollowUserSuspend
import app.parcel.updateDescriptionSuspend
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

  /**
   * Exposes the base class's coroutineScope to callers outside the view model.
   */
  val scope: CoroutineScope get() = coroutineScope

  fun getUser(onDone: () -> Unit) = runMain { GetUserCoroutine(this@UserPageViewModel, onDone).run() }

  fun blockUser(onResult: (Boolean) -> Unit) = runMain { block(this@UserPageViewModel, onResult) }

  fun unblockUser(onResult: (Boolean) -> Unit) = runMain { unblockUserSuspend(this@UserPageViewModel, onResult) }

  fun follow(onResult: (Boolean) -> Unit) = runMain { FollowUserCoroutine(this@UserPageViewModel, onResult).run() }

  fun unfollow(onResult: (Boolean) -> Unit) = runMain { unfollowUserSuspend(this@UserPageViewModel, onResult) }

  fun updateDescription(description: String, onResult: (Boolean) -> Unit) = runMain { updateDescriptionSuspend(description, onResult) }

  /**
   * Unlike the other actions, updateDescription and createDirect don't pass this view model to
   * their helpers. createDirect also uses its own userId argument rather than the page's userId.
   */
  fun createDirect(userId: String, onResult: (String?) -> Unit) = runMain { CreateDirectCoroutine(userId, onResult)() }
}
