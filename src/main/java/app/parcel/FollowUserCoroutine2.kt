/*
 * Follows a user through the user repository, then updates the cached followers, friends and
 * followings lists so the matching entry has following set to true. Each list is mapped to a copy
 * and handed back to its source through addAll. A list whose current value is null is left
 * untouched. The repository call runs first, so if it throws, no cached list changes.
 */
package app.parcel

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.user.RelationshipViewModel

internal class FollowUserCoroutine2(
        private val viewModel: RelationshipViewModel,
        private val userId: String
) {
    suspend operator fun invoke() {
        val userRepository = CoreAccess.getCore().services.userRepository
        userRepository.follow(viewModel.repository, userId)
        viewModel.followersSource.items.value?.let { followers ->
            viewModel.followersSource.addAll(
                    followers.map { if (it.id == userId) it.copy(following = true) else it }
            )
        }

        viewModel.friendsSource.items.value?.let { friends ->
            viewModel.friendsSource.addAll(
                    friends.map { if (it.id == userId) it.copy(following = true) else it }
            )
        }

        viewModel.followingsSource.items.value?.let { followings ->
            viewModel.followingsSource.addAll(
                    followings.map { if (it.id == userId) it.copy(following = true) else it }
            )
        }
    }
}
