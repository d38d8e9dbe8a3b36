/*
 * Serializable count paired with an availableAt time kept as an unparsed string.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable

data class UsernameRemain(
    val count: Int,
    val availableAt: String
) : Serializable
