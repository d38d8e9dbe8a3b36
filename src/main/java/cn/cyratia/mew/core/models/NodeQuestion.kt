/*
 * Serializable record of a node question, keeping its timestamps as unparsed strings.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable

data class NodeQuestion(
    val id: String,
    val nodeId: String,
    val type: Int,
    val operatorId: String,
    val content: String,
    val createdAt: String,
    val updatedAt: String,
) : Serializable
