/*
 * Asks the list model to put this thought's id at the top by emitting an insert-to-top change.
 */
package app.thought

import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.ui.thought.ThoughtListViewModel

class ThoughtListAddThoughtJob(
    private val model: ThoughtListViewModel,
    private val op: Thought
): suspend () -> Unit {
    override suspend fun invoke() {
        model.thoughtChanges.emit(ThoughtListChange.InsertToTop(listOf(op.id)))
    }
}
