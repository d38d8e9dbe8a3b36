/*
 * Bundles nine optional string-keyed mutable maps of model objects into one Java-serializable data
 * class.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable

/**
 * Each map defaults to null, so an absent collection differs from an empty one.
 */
data class Objects (
    val users: MutableMap<String, User>? = null,
    val nodes: MutableMap<String, Node>? = null,
    val topics: MutableMap<String, Topic>? = null,
    val media: MutableMap<String, Media>? = null,
    val embeds: MutableMap<String, Embed>? = null,
    val thoughts: MutableMap<String, Thought>? = null,
    val messages: MutableMap<String, Message>? = null,
    val members: MutableMap<String,Member>? = null,
    val comments: MutableMap<String,Comment>? = null,
): Serializable
