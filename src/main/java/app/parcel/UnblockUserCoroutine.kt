/*
 * Unblocks a user through the user repository, then removes that user's entry from the
 * blocked-users source.
 */
package app.parcel

import app.routing.RemoveAtAction
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.user.RelationshipViewModel

internal class UnblockUserCoroutine(
        private val viewModel: RelationshipViewModel,
        private val userId: String
) {
    suspend operator fun invoke() {
        val userRepository = CoreAccess.getCore().services.userRepository
        userRepository.unblock(viewModel.repository, userId)
        // A null list counts as empty; if no entry matches, indexOfFirst returns -1 and that index
        // is still passed to RemoveAtAction.
        val index = viewModel.blocksSource.items.value.orEmpty().indexOfFirst { it.id == userId }
        viewModel.blocksSource.updateItems(
                RemoveAtAction(
                        index
                )
        )
    }
}
