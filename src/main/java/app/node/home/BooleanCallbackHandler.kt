/*
 * Ends a refresh layout's refresh animation when called, ignoring the Boolean result.
 */
package app.node.home

import com.scwang.smart.refresh.layout.api.RefreshLayout

class BooleanCallbackHandler(
    private val callback: RefreshLayout
) : Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {
        callback.finishRefresh()
    }
}
