/*
 * text gives NODE_RECRUIT its own label, and NODE_CREATE and any unknown code share the fallback.
 */
package cn.cyratia.mew.core.models

object NodeRequestType {
    const val NODE_CREATE = 0
    const val NODE_RECRUIT = 1

    fun text(t: Int): String {
        return when (t) {
            NODE_RECRUIT -> "招募申请"
            else -> "审核"
        }
    }
}
