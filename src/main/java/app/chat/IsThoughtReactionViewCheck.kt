/*
 * Type check returning true just for ThoughtReactionView instances, and false for null or any
 * other object.
 */
package app.chat

import cn.cyratia.mew.ui.thought.ThoughtReactionView

private object IsThoughtReactionViewCheck : (Any?) -> Boolean {
    override fun invoke(view: Any?): Boolean = view is ThoughtReactionView
}
