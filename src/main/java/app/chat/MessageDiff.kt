/*
 * Describes list edits as values: Insert, Remove and Change carry a start index and count, Move
 * carries no fields, and MessageChange carries a whole Message instead of a range.
 */
package app.chat

import cn.cyratia.mew.core.models.Message

sealed interface MessageDiff {
    data class Insert(val start: Int, val count: Int) : MessageDiff
    data class Remove(val start: Int, val count: Int) : MessageDiff

    // Carries no data: every Move equals every other Move.
    class Move : MessageDiff {
        override fun equals(other: Any?): Boolean = this === other || other is Move

        override fun hashCode(): Int = 0

        override fun toString(): String = "Move(start=0, count=0, to=0)"
    }

    data class Change internal constructor(
        val start: Int,
        val count: Int
    ) : MessageDiff {
        /**
         * Single-item shorthand: Change(5) equals Change(5, 1).
         */
        constructor(start: Int) : this(start, 1)
    }

    data class MessageChange(
        val message: Message
    ) : MessageDiff
}
