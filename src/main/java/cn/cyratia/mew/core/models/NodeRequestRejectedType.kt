/*
 * Maps the integer codes 0 to 3 for rejected node requests to Chinese messages, and text returns a
 * generic rejection message for any other code.
 */
package cn.cyratia.mew.core.models

object NodeRequestRejectedType {
    const val POLICY = 0
    const val SENSITIVE_CONTENT = 1
    const val VIOLATE_MEW_COMMUNITY_RULE = 2
    const val NODE_CODE_EXIST = 3

    fun text(t: Int): String {
        return when (t) {
            POLICY -> "因相关政策原因未能通过"
            SENSITIVE_CONTENT -> "因包含敏感信息未能通过"
            VIOLATE_MEW_COMMUNITY_RULE -> "因违反 Mew 社区公约未能通过"
            NODE_CODE_EXIST -> "因据点代号已存在未能通过"
            else -> "你的据点申请被拒绝"
        }
    }
}
