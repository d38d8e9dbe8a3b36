package app.node.home

import app.callbacks.Callback

class BooleanCallbackHandler(
    private val callback: Callback
) : Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {
        // The result is ignored; completion is signalled for both true and false.
        callback.onComplete()
    }
}
