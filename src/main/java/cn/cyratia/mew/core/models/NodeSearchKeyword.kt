/*
 * Serializable search keyword with a position, where lastUpdateAt may be null.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable
import java.util.Date

data class NodeSearchKeyword(
    val id: String,
    val content: String,
    val position: Int,
    val createAt: Date,
    val lastUpdateAt: Date?
) : Serializable
