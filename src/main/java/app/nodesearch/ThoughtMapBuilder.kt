/*
 * Function object that copies a fixed list of thoughts into a given mutable map, keyed by id.
 */
package app.nodesearch

import cn.cyratia.mew.core.models.Thought

internal class ThoughtMapBuilder(private val thoughts: List<Thought>):
    (MutableMap<String, Thought>) -> Unit {
    override fun invoke(p: MutableMap<String, Thought>) {
        thoughts.forEach {
            // A duplicate id overwrites the earlier entry, and keys already in the map are kept.
            p[it.id] = it
        }
    }
}
