/*
 * String values that Notification.refType takes to name the referenced object.
 */
package cn.cyratia.mew.core.models

object NotificationRefType {
	const val USER = "user"
	const val THOUGHT = "thought"
	const val COMMENT = "comment"
	const val NODE = "node"
}
