/*
 * Error callback that does nothing with the `Throwable`, so a failure passed to it is dropped
 * silently.
 */
package app.parcel

internal object IgnoreErrorLambda : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
    }
}
