package app.functional

/** One of two values: Left holds the first kind, Right the second. */
sealed class Either<out L, out R>

data class Left<out L>(val value: L) : Either<L, Nothing>()

data class Right<out R>(val value: R) : Either<Nothing, R>()

/** Some(this) when non-null, else None. */
fun <T> T?.toOption(): Option<T> = Option.some(this)
