/*
 * Integer codes for Notification.type; MESSAGE is the only type whose payload is never parsed.
 */
package cn.cyratia.mew.core.models

object NotificationType {
	const val SYSTEM = 1
	const val LIKE = 2
	const val COMMENT = 3
	const val QUOTE = 4
	const val IM = 5
	const val FOLLOW = 6
	const val REACTION = 7
	const val BROADCAST = 8
	const val MESSAGE = 9
}
