/*
 * Asks the core user actions for the current user by the id of the view model's `self` value.
 */
package app.parcel

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Self
import cn.cyratia.mew.ui.user.UserEditViewModel

internal suspend fun updateAvatarSuspend(viewModel: UserEditViewModel) {
    val actions = CoreAccess.getCore().services.userActions
    // The cast throws if `self.value` is null or not a `Self`.
    val id = (viewModel.self.value as Self).id
    actions.getUser(id)
}
