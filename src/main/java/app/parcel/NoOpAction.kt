/*
 * Singleton zero-argument function whose invocation does nothing.
 */
package app.parcel

object NoOpAction : Function0<Unit> {
    override fun invoke() {
    }
}
