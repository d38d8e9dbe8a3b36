package optional

/**
 * A value that may be absent: Just holds it, Empty has none.
 */
sealed class Maybe<out T> {
    abstract fun get(): T
}

data class Just<out T>(val value: T) : Maybe<T>() {
    override fun get(): T = value
}

object Empty : Maybe<Nothing>() {
    override fun get(): Nothing = throw NoSuchElementException("Empty has no value")

    override fun toString(): String = "Empty"
}
