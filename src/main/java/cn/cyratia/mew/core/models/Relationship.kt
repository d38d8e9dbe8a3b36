/*
 * Follow, request and block flags plus seq, updateAt and userId strings; booleans default to
 * false, strings to empty.
 */
package cn.cyratia.mew.core.models

data class Relationship(
    val following: Boolean = false,
    val followedBy: Boolean = false,
    val requested: Boolean = false,
    val requestedBy: Boolean = false,
    val blocking: Boolean = false,
    val blockedBy: Boolean = false,
    val seq: String = "",
    val updateAt: String = "",
    val userId: String = "",
)
