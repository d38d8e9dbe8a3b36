/*
 * A flow collector that passes a value to upstream only when it is a non-null Thought matching the
 * predicate; null values are dropped.
 */
package app.thought

import cn.cyratia.mew.core.models.Thought
import kotlinx.coroutines.flow.FlowCollector

class ThoughtListFilter1<T>(
    private val upstream: FlowCollector<T>,
    private val predicate: Thought.()->Boolean
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast is checked at runtime, so a non-null value that is not a Thought throws
        // ClassCastException.
        val thought = value as Thought?
        if (thought != null && predicate(thought))
            upstream.emit(value)
    }
}
