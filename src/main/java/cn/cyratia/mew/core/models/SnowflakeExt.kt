/*
 * Resolves IDs to model objects by checking each given ObjectCache in order, then falling back to
 * the core's global maps from CoreAccess. Each cache-first lookup skips null caches and caches
 * whose map is null, and returns the first non-null hit. Earlier caches therefore win over later
 * ones, and all of them win over the core. Member lookups use a key combined from a node ID and a
 * user ID. The trailing top-level functions take the ID as an argument instead of as a receiver.
 */
package cn.cyratia.mew.core.models

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.ObjectCache

/**
 * Reads only the core's map and checks no cache. It returns null when the ID is absent.
 */
fun String.getNode(): Node? {
    return CoreAccess.getCore().nodes[this]
}

/**
 * With no caches passed, the loop does nothing and the result equals getNode. A null found in one
 * cache still lets later caches and the core be tried.
 */
fun String.node(vararg caches: ObjectCache?): Node? {
    for (item in caches) {
        val nodes = item?.nodes
        if (nodes != null) {
            val node = nodes[this]
            if (node != null) {
                return node
            }
        }
    }
    return getNode()
}

fun String.getUser(): User? {
    return CoreAccess.getCore().users[this]
}

fun String.user(vararg caches: ObjectCache?): User? {
    for (item in caches) {
        val users = item?.users
        if (users != null) {
            val user = users[this]
            if (user != null) {
                return user
            }
        }
    }
    return getUser()
}

fun String.getMedia(): Media? {
    return CoreAccess.getCore().media[this]
}

fun String.media(vararg caches: ObjectCache?): Media? {
    for (item in caches) {
        val media = item?.media
        if (media != null) {
            val medium = media[this]
            if (medium != null) {
                return medium
            }
        }
    }
    return getMedia()
}

fun String.getStamp(): Stamp? {
    return CoreAccess.getCore().reactions[this]
}

fun String.stamp(vararg caches: ObjectCache?): Stamp? {
    for (item in caches) {
        val stamps = item?.reactions
        if (stamps != null) {
            val stamp = stamps[this]
            if (stamp != null) {
                return stamp
            }
        }
    }
    return getStamp()
}

/**
 * Reads the core's emojis map under this ID, and there is no cache-first variant of this lookup.
 */
fun String.getSector(): Sector? {
    return CoreAccess.getCore().emojis[this]
}

fun String.getTopic(): Topic? {
    return CoreAccess.getCore().topics[this]
}

fun String.topic(vararg caches: ObjectCache?): Topic? {
    for (item in caches) {
        val topics = item?.topics
        if (topics != null) {
            val topic = topics[this]
            if (topic != null) {
                return topic
            }
        }
    }
    return getTopic()
}

fun String.getEmbed(): Embed? {
    return CoreAccess.getCore().embeds[this]
}

fun String.embed(vararg caches: ObjectCache?): Embed? {
    for (item in caches) {
        val embeds = item?.embeds
        if (embeds != null) {
            val embed = embeds[this]
            if (embed != null) {
                return embed
            }
        }
    }
    return getEmbed()
}

fun String.getThought(): Thought? {
    return CoreAccess.getCore().thoughts[this]
}

fun String.thought(vararg caches: ObjectCache?): Thought? {
    for (item in caches) {
        val thoughts = item?.thoughts
        if (thoughts != null) {
            val thought = thoughts[this]
            if (thought != null) {
                return thought
            }
        }
    }
    return getThought()
}

fun String.nodeMember(userId: String, vararg caches: ObjectCache?): Member? {
    // The key is built from this string as the node ID and userId second. The same key is used
    // against every cache and then the core.
    val memberId = getMemberId(this, userId)

    for (item in caches) {
        val members = item?.members
        if (members != null) {
            val member = members[memberId]
            if (member != null) {
                return member
            }
        }
    }
    return CoreAccess.getCore().members[memberId]
}

/**
 * Each channels map is keyed by this ID and yields a whole role map, not a single Role. The first
 * non-null map is returned without merging roles from other caches.
 */
fun String.nodeRoles(vararg caches: ObjectCache?): Map<String, Role>? {
    for (item in caches) {
        val memberRoles = item?.channels
        if (memberRoles != null) {
            val roleMap = memberRoles[this]
            if (roleMap != null) {
                return roleMap
            }
        }
    }
    return CoreAccess.getCore().channels[this]
}

// The call form `media(id, cache)` that decompiled callers use for the lookups above.
@JvmName("userOf") fun user(id: String, vararg caches: ObjectCache?): User? = id.user(*caches)
@JvmName("mediaOf") fun media(id: String, vararg caches: ObjectCache?): Media? = id.media(*caches)
@JvmName("topicOf") fun topic(id: String, vararg caches: ObjectCache?): Topic? = id.topic(*caches)
@JvmName("embedOf") fun embed(id: String, vararg caches: ObjectCache?): Embed? = id.embed(*caches)
