/*
 * Records a stamp's count and me flag; createdAt defaults to the construction time.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable
import java.util.Date

data class Reaction(
    val count: Int = 0,
    val me: Boolean = false,
    val createdAt: Date = Date(),
    val stamp: String = "",
): Serializable
