/*
 * A no-op action for any place that expects a () -> Unit callback.
 */
package app.auth

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
