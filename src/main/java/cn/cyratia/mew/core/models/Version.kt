/*
 * Serializable version record whose updatedAt falls back to the construction time when it is not
 * given.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable
import java.util.Date

data class Version(
    val version: String,
    val required: Boolean,
    val updatedAt: Date = Date(),
    val description: String,
    val url: String
) : Serializable
