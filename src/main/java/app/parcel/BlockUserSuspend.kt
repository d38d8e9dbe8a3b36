/*
 * Blocks a user through the core user repository, then adds that user's cached record to the view
 * model's block list.
 */
package app.parcel

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.User
import cn.cyratia.mew.ui.user.RelationshipViewModel

internal suspend fun blockUserSuspend(viewModel: RelationshipViewModel, userId: String) {
    val service = CoreAccess.getCore().services.userRepository
    service.block(viewModel.repository, userId)
    // The `as User?` cast accepts a missing entry as null but throws if the cached value is
    // another type. An exception from `block` above ends the call before this point.
    val userData = viewModel.repository.users.get(userId) as User?
    // Show the newly blocked user in the view model's list
    if (userData != null) {
        viewModel.blocksSource.insert(userData)
    }
}
