package app.library

import cn.cyratia.mew.core.models.Thought
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that pairs each emitted thought with [flag]
 * @param collector Target flow collector
 * @param flag 与每个想法一起发出的值
 */
class MappingCollector<in T>(
    private val collector: FlowCollector<Pair<Thought,Boolean>>,
    private val flag: Boolean
) : FlowCollector<T> {
    /**
     * A value that is not a Thought throws ClassCastException here.
     */
    override suspend fun emit(value: T) {
        // 与flag配对后emit目标flow
        collector.emit((value as Thought) to flag)
    }
}
