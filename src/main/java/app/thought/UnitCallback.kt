/*
 * Wraps a lambda as a Function0 object whose invoke simply calls it.
 */
package app.thought

class UnitCallback(private val action: () -> Unit): Function0<Unit> {
    override operator fun invoke() {
        action()
    }
}
