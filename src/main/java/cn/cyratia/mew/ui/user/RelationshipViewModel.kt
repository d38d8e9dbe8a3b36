/*
 * Keeps four paged user lists (friends, followings, followers and blocks) and the relationship
 * actions for a profile screen. Each loader asks for the next page after the seq of the last
 * loaded user, reads each returned user from the shared repository, and copies the entry's follow
 * and block flags onto that user. It then records every entry's seq as a cursor and appends the
 * users to the list's source. The companion constants key the endReached and cursors maps, which
 * all four loaders share.
 */
package cn.cyratia.mew.ui.user

import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.withIOThenMainCached
import cn.cyratia.mew.core.models.User
import app.routing.ObservableListAdapter
import socket.Service
import app.parcel.CreateDirectCoroutine
import app.parcel.FollowUserCoroutine2
import app.parcel.UnblockUserCoroutine
import app.parcel.UnfollowUserCoroutine
import app.parcel.blockUserSuspend

/**
 * userId picks whose followers and followings are loaded, while friends and blocks always come
 * from selfApi for the signed-in account.
 */
class RelationshipViewModel(private val userId: String) : BaseViewModel() {

    /**
     * Users are looked up here after each page is fetched, so an entry whose user is not in this
     * cache is dropped from the list.
     */
    val repository = ObjectCache()
    val friendsSource = ObservableListAdapter<User>()
    val followingsSource = ObservableListAdapter<User>()
    val followersSource = ObservableListAdapter<User>()
    val blocksSource = ObservableListAdapter<User>()

    /**
     * 0: friends
     * 1: followings
     * 2: followers
     * 3: blocks
     */
    val endReached = LinkedHashMap<Int, Boolean>().apply {
        // A flag is set to true only when a page yields no users, and nothing here sets it back to
        // false.
        for (i in 0..3) {
            put(i, false)
        }
    }

    // Per list: user id -> relationship seq, used as the paging cursor
    val cursors = LinkedHashMap<Int, LinkedHashMap<String?, String?>>().apply {
        // Each list starts with an empty map, so looking up a missing last item gives a null
        // cursor.
        for (i in 0..3) {
            put(i, LinkedHashMap())
        }
    }

    val friends = friendsSource.items
    val followings = followingsSource.items
    val followers = followersSource.items
    val blocks = blocksSource.items

    /**
     * Read once when the view model is built and not refreshed afterwards.
     */
    val currentUser = CoreAccess.instance().users[userId]

    val sessionState = CoreAccess.instance().selfStore.selfData

    suspend fun getMyBlocks() {
        // The cursor is the seq stored for the last item now in the list (the page goes on after it). An empty or unset list
        // looks up a null key, so the first page sends after = null.
        val current = withIOThenMainCached(
            repository,
            { Service.selfApi
                .getMyBlocks(before = null, after = cursors[BLOCKS]!![blocks.value?.lastOrNull()?.id], limit = 50) },
            null
        )
        // For example, three entries where one user is missing from the repository give two users,
        // each carrying that entry's following, followedBy, blocking and blockedBy flags.
        val blocks = current.entries.mapNotNull {
            val user =
                repository.users[it.userId]
            user?.copy(
                following = it.following,
                followedBy = it.followedBy,
                blocking = it.blocking,
                blockedBy = it.blockedBy,
            )
        }
        // A page that maps to no users ends paging for this list.
        if (blocks.isEmpty()) {
            endReached[BLOCKS] = true
        } else {
            // Seqs are stored for all entries, including those dropped above. If the last user is
            // "u7" with seq "s7", the next call sends after = "s7".
            current.entries.forEach {
                cursors[BLOCKS]!![it.userId] = it.seq
            }
            blocksSource.insertAll(blocks, null)
        }
    }

    suspend fun getMyFriends() {
        // This follows the same steps as getMyBlocks, using the FRIENDS cursor and flag.
        val current = withIOThenMainCached(
            repository,
            { Service.selfApi
                .getMyFriends(before = null, after = cursors[FRIENDS]!![friends.value?.lastOrNull()?.id], limit = 50) },
            null
        )
        val friends = current.entries.mapNotNull {
            val user =
                repository.users[it.userId]
            user?.copy(
                following = it.following,
                followedBy = it.followedBy,
                blocking = it.blocking,
                blockedBy = it.blockedBy,
            )
        }
        if (friends.isEmpty()) {
            endReached[FRIENDS] = true
        } else {
            current.entries.forEach {
                cursors[FRIENDS]!![it.userId] = it.seq
            }
            friendsSource.insertAll(friends, null)
        }
    }

    suspend fun getUserFollowers() {
        // Unlike friends and blocks, this request is made for the viewed userId.
        val current = withIOThenMainCached(
            repository,
            { Service.userApi
                .getUserFollowers(userId,
                    before = null,
                    after = cursors[FOLLOWERS]!![followers.value?.lastOrNull()?.id],
                    limit = 50) },
            null
        )
        val followers = current.entries.mapNotNull {
            val user =
                repository.users[it.userId]
            user?.copy(
                following = it.following,
                followedBy = it.followedBy,
                blocking = it.blocking,
                blockedBy = it.blockedBy,
            )
        }
        if (followers.isEmpty()) {
            endReached[FOLLOWERS] = true
        } else {
            current.entries.forEach {
                cursors[FOLLOWERS]!![it.userId] = it.seq
            }
            followersSource.insertAll(followers, null)
        }
    }

    suspend fun getUserFollowings() {
        // This list is fetched 20 at a time, while the other three lists use pages of 50.
        val current = withIOThenMainCached(
            repository,
            { Service.userApi
                .getUserFollowings(userId,
                    before = null,
                    after = cursors[FOLLOWINGS]?.get(followings.value?.lastOrNull()?.id),
                    limit = 20) },
            null
        )
        val followings = current.entries.mapNotNull {
            val user =
                repository.users[it.userId]
            user?.copy(
                following = it.following,
                followedBy = it.followedBy,
                blocking = it.blocking,
                blockedBy = it.blockedBy,
            )
        }
        if (followings.isEmpty()) {
            endReached[FOLLOWINGS] = true
        } else {
            current.entries.forEach {
                cursors[FOLLOWINGS]!![it.userId] = it.seq
            }
            followingsSource.insertAll(followings, null)
        }
    }

    /**
     * Each action starts its own launch and passes this view model to the coroutine it runs.
     */
    fun follow(userId: String) = launch { FollowUserCoroutine2(this@RelationshipViewModel, userId)() }

    fun unfollow(userId: String) = launch { UnfollowUserCoroutine(this@RelationshipViewModel, userId)() }

    fun block(userId: String) = launch { blockUserSuspend(this@RelationshipViewModel, userId) }

    fun unblock(userId: String) = launch { UnblockUserCoroutine(this@RelationshipViewModel, userId)() }

    /**
     * onResult receives a String that may be null, as passed by CreateDirectCoroutine.
     */
    fun createDirectChat(userId: String, onResult: (String?) -> Unit) = launch { CreateDirectCoroutine(userId, onResult)() }

    companion object {
        /**
         * These indices are the keys of endReached and cursors.
         */
        const val FRIENDS = 0
        const val FOLLOWINGS = 1
        const val FOLLOWERS = 2
        const val BLOCKS = 3
    }
}
