/*
 * Serializable data record holding an id, a type, and allow and deny Long values.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable

data class PermissionOverwrite(
    val id: String = "0",
    val type: String = "",
    val allow: Long = 0,
    val deny: Long = 0,
): Serializable
