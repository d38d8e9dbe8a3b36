/*
 * Wraps an active node member with display flags and a rank used for ordering, and its equality
 * ignores member and user.
 */
package app.node.home

import cn.cyratia.mew.core.models.NodeActiveMember
import cn.cyratia.mew.core.models.User

data class NodeActiveMemberItem(
    val member: NodeActiveMember,
    val user: User?,
    val userId: String,
    val avatarUrl: String?,
    val isSuperModerator: Boolean,
    val isModerator: Boolean,
    val isFollowing: Boolean
) {
    /**
     * Following outranks role: a followed moderator scores 4, an unfollowed super moderator 2 and
     * a plain member 0.
     */
    fun getRank() =
        when {
            isFollowing && isSuperModerator -> 5
            isFollowing && isModerator -> 4
            isFollowing -> 3
            isSuperModerator -> 2
            isModerator -> 1
            else -> 0
        }

    /**
     * Two items with the same userId, avatar and flags are equal even when their member or user
     * objects differ.
     */
    override fun equals(other: Any?): Boolean {
        if (other is NodeActiveMemberItem) {
            return other.userId == userId &&
                    other.avatarUrl == avatarUrl &&
                    other.isSuperModerator == isSuperModerator &&
                    other.isModerator == isModerator &&
                    other.isFollowing == isFollowing
        }
        return false
    }

    /**
     * Hashes exactly the fields that equals compares, so equal items share a hash, and a null
     * avatar contributes 0.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + isSuperModerator.hashCode()
        result = 31 * result + isModerator.hashCode()
        result = 31 * result + isFollowing.hashCode()
        return result
    }
}
