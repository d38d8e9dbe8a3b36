/*
 * Predicate that is true only when the argument is a ThoughtReactionView; null gives false.
 */
package app.chat

import cn.cyratia.mew.ui.thought.ThoughtReactionView

private object IsThoughtReactionView : (Any?) -> Boolean {
    override fun invoke(view: Any?): Boolean = view is ThoughtReactionView
}
