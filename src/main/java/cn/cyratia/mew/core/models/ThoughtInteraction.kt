/*
 * Immutable serializable record of one action on a thought, with sequence and creation time.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable
import java.util.Date

data class ThoughtInteraction(
    val thoughtId: String,
    val action: String,
    val seq: String,
    val createdAt: Date
) : Serializable
