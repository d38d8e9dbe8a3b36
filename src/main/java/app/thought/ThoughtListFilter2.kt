/*
 * A flow collector that passes a value to upstream only when it is a non-null Thought matching the
 * predicate; null values are dropped.
 */
package app.thought

import cn.cyratia.mew.core.models.Thought
import kotlinx.coroutines.flow.FlowCollector

class ThoughtListFilter2<T>(
    private val upstream: FlowCollector<T>,
    private val predicate: Thought.() -> Boolean,
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A non-null value that is not a Thought throws ClassCastException here instead of being
        // skipped.
        val thought = value as Thought?
        if (thought != null && predicate(thought))
            upstream.emit(value)
    }
}
