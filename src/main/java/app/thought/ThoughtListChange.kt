/*
 * Describes a change to a thought list as one of seven cases. Each case carries a list of thought
 * strings, and only Insert also carries a position index.
 */
package app.thought

sealed interface ThoughtListChange {
    val thoughts: List<String>

    data class Reload(override val thoughts: List<String>) : ThoughtListChange

    data class Insert(val index: Int, override val thoughts: List<String>) : ThoughtListChange

    data class InsertToTop(override val thoughts: List<String>) : ThoughtListChange

    data class Append(override val thoughts: List<String>) : ThoughtListChange

    data class Update(override val thoughts: List<String>) : ThoughtListChange

    data class Delete(override val thoughts: List<String>) : ThoughtListChange

    /**
     * ReachEnd defaults to an empty list, so it can be built with no arguments.
     */
    data class ReachEnd(override val thoughts: List<String> = emptyList()) : ThoughtListChange
}
