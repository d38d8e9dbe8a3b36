/*
 * Holds one in-memory cache per kind of object, plus a live user-settings value and a live map of
 * active node members, and fills the caches from a batch of Objects. addObjects and storeObjects
 * both forward to cacheObjects, which merges each collection the batch carries into the matching
 * cache. clear empties the caches it lists, and a subclass may override it to reset more.
 */
package cn.cyratia.mew.core

import androidx.lifecycle.MutableLiveData
import cache.CommentCache
import cache.EmbedCache
import cache.MediaCache
import app.cache.MemberCache
import app.cache.MessageCache
import app.cache.NodeCache
import app.cache.NodePushSettingCache
import cache.PollVoteCache
import app.cache.RoleMapCache
import app.cache.SectorCache
import app.cache.StampCache
import app.cache.ThoughtCache
import cache.ThoughtLikeCache
import app.cache.TopicCache
import app.cache.UserCache
import app.routing.LiveMap
import cn.cyratia.mew.core.models.NodeActiveMember
import cn.cyratia.mew.core.models.Objects
import cn.cyratia.mew.core.models.UserSettings

open class ObjectCache {
    val users = UserCache()
    val nodes = NodeCache()
    val topics = TopicCache()
    val channels = RoleMapCache()
    val members = MemberCache()
    val media = MediaCache()
    val embeds = EmbedCache()
    val reactions = StampCache()
    val emojis = SectorCache()
    val thoughtLikes = ThoughtLikeCache()
    val pollVotes = PollVoteCache()
    val thoughts = ThoughtCache()
    val messages = MessageCache()
    val comments = CommentCache()
    val notifications = NodePushSettingCache()

    val userSettings = MutableLiveData<UserSettings>()
    val activeMembers = LiveMap<NodeActiveMember>()

    /**
     * Only the caches named below are emptied; userSettings and activeMembers keep their current
     * values.
     */
    open fun clear() {
        users.clear()
        nodes.clear()
        topics.clear()
        channels.clear()
        members.clear()
        media.clear()
        embeds.clear()
        messages.clear()
        emojis.clear()
        thoughtLikes.clear()
        pollVotes.clear()
        thoughts.clear()
        comments.clear()
        notifications.clear()
    }

    /**
     * Both aliases pass the batch straight to cacheObjects, so they behave exactly the same.
     */
    fun addObjects(objects: Objects?) = cacheObjects(objects)

    fun storeObjects(objects: Objects?) = cacheObjects(objects)

    /**
     * A null batch does nothing, and each null collection inside it is skipped, so a partial batch
     * only touches the caches it carries; nine of the caches are fed here.
     */
    fun cacheObjects(objects: Objects?) {
        if (objects == null) {
            return
        }
        objects.users?.let { users.putAll(it) }
        objects.nodes?.let { nodes.putAll(it) }
        objects.topics?.let { topics.putAll(it) }

        objects.members?.let { members.putAll(it) }
        objects.media?.let { media.putAll(it) }
        objects.embeds?.let { embeds.putAll(it) }

        objects.thoughts?.let { thoughts.putAll(it) }
        objects.messages?.let { messages.putAll(it) }
        objects.comments?.let { comments.putAll(it) }
    }
}
