/*
 * Serializable model of a direct conversation holding its recipients, timestamps, optional unread
 * state and latest messages, with every field defaulted.
 */
package cn.cyratia.mew.core.models

import annotations.OptionalField
import app.services.CurrentUserCheck
import java.io.Serializable
import java.util.Date

data class Direct(
  val id: String = "0",
  val recipients: List<String> = emptyList(),
  val createdAt: Date = Date(),
  val updatedAt: Date? = null,
  @OptionalField val unread: Boolean? = null,
  @OptionalField val unreadCount: Int? = null,

  @OptionalField val ack: String? = null,
  val lastMessages: List<Message> = emptyList(),

  override val objects: Objects? = null
  ) : Serializable, WithObjectsTrait{
  /**
   * First recipient for which isCurrentUser is false; null when the list is empty or every entry
   * is the current user.
   */
  val peerId: String? get() = recipients.firstOrNull { !CurrentUserCheck.isCurrentUser(it) }
}
