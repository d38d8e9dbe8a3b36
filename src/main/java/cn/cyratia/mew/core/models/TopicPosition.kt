/*
 * Serializable ordering of items under one node, pairing each id with an integer position.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable

data class TopicPosition(
    val nodeId: String = "0",
    val positions: List<Position> = listOf()
) : Serializable {
    data class Position(
        val id: String = "0",
        val position: Int = 0
    ) : Serializable
}
