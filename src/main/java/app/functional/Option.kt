package app.functional

/** A value that may be absent: Some holds it, None stands for its absence. */
sealed class Option<out T> {
    fun get(): T = (this as? Some<T>)?.value ?: throw NoSuchElementException("None.get")

    /** Both values paired when both are present, else None. */
    fun <R> zip(other: Option<R>): Option<Pair<T, R>> =
        if (this is Some && other is Some) Some(value to other.value) else None

    /** The value, or null when absent. */
    fun orNull(): T? = (this as? Some<T>)?.value

    /** op applied to initial and the value when present, else initial. */
    fun <R> foldLeft(initial: R, op: (R, T) -> R): R = if (this is Some) op(initial, value) else initial

    companion object {
        fun <T> some(value: T?): Option<T> = if (value != null) Some(value) else None

        val None: Option<Nothing> get() = app.functional.None
    }
}

data class Some<out T>(val value: T) : Option<T>()

object None : Option<Nothing>()

/** The outcome of a block: Success with its value, or Failure with what it threw. */
sealed class Outcome<out T>

data class Success<out T>(val value: T) : Outcome<T>()

data class Failure(val exception: Throwable) : Outcome<Nothing>()

fun <T> outcomeOf(block: () -> T): Outcome<T> =
    try { Success(block()) } catch (e: Exception) { Failure(e) }

suspend fun <T> trySuspended(block: suspend () -> T): Outcome<T> =
    try { Success(block()) } catch (e: Exception) { Failure(e) }

fun <T> tryOf(block: () -> T): Outcome<T> =
    try { Success(block()) } catch (e: Exception) { Failure(e) }
