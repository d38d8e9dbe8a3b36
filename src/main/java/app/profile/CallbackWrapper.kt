/*
 * Wraps a no-argument action in a function object that runs it when invoked.
 */
package app.profile

class CallbackWrapper(val action: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        action()
    }
}
