/*
 * Shared single function object that takes Unit and does nothing with it.
 */
package app.actions

object IgnoreResultLambda : (Unit) -> Unit {
    override fun invoke(it: Unit) {}
}
