/*
 * Read-only user fields shared by models; only description, avatar, background, profile and
 * updatedAt may be null.
 */
package cn.cyratia.mew.core.models

import java.util.Date

interface UserTrait {
    val id: String
    val username: String
    val name: String
    val description: String?
    val avatar: String?
    val background: String?
    val canDm: Boolean
    val protected: Boolean
    val profile: String?
    val deactivated: Boolean
    val createdAt: Date
    val updatedAt: Date?
}
