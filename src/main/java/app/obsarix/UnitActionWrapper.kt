/*
 * Wraps a callback in a class whose invoke just forwards to it.
 */
package app.obsarix

class UnitActionWrapper(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() = action()
}
