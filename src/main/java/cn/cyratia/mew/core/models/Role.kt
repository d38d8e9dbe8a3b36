/*
 * Immutable role value; every field has a default, and instances are java.io Serializable.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable

data class Role (
    val id: String = "0",
    val nodeId: String = "0",
    val type: String = "",
    val name: String = "",
    val color: Int = 0,
    val permissions: Long = 0,
    val position: Int = 0,
    val hoist: Boolean = false
) : Serializable
