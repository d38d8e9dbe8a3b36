/*
 * Integer codes for Notification.subType, with text mapping codes to user-facing messages.
 */
package cn.cyratia.mew.core.models

object NotificationSubType {
	const val NONE = 0

	const val NODE_JOIN_APPROVED = 1
	const val NODE_JOIN_REJECTED = 2
	const val NODE_SPEAK_APPROVED = 3
	const val NODE_SPEAK_REJECTED = 4
	const val NODE_REMOVE = 5
	const val NODE_BAN = 6
	const val NODE_MODERATOR = 7
	const val JOIN_APPLICATION = 8

	const val SPEAK_APPLICATION = 9

	const val REPORT_SOLVED = 10
	const val REPORT_REJECTED = 11

	const val NODE_SUPER_MODERATOR = 12

	const val NODE_REQUEST_APPROVED = 13
	const val NODE_REQUEST_REJECTED = 14

	const val NODE_MIGRATION_APPROVED = 15
	const val NODE_MIGRATION_REJECTED = 16

	/**
	 * NONE and the NODE_REQUEST and NODE_MIGRATION codes have no branch, so they fall to the empty
	 * string, as any unknown code does; NODE_REMOVE and NODE_BAN share one message.
	 */
	fun text(subType: Int): String {
		return when (subType) {
			NODE_JOIN_APPROVED -> "你的加入请求已被通过"
			NODE_JOIN_REJECTED -> "你的加入请求已被拒绝"
			NODE_SPEAK_APPROVED -> "你的发言请求已通过"
			NODE_SPEAK_REJECTED -> "你的发言请求已被拒绝"
			NODE_MODERATOR -> "你变成了管理员"
			JOIN_APPLICATION -> "新成员加入待审核"
			SPEAK_APPLICATION -> "成员申请发言待审核"
			REPORT_SOLVED -> "您举报的内容已被处理"
			REPORT_REJECTED -> "您举报的内容并未违反规定"
			NODE_SUPER_MODERATOR -> "已将据点领主的身份转让给您"

			NODE_REMOVE, NODE_BAN -> "你已被移出据点"

			else -> ""
		}
	}
}
