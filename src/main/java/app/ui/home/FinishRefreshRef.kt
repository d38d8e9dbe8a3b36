/*
 * Wraps a RefreshLayout as a callback that marks its refresh finished.
 */
package app.ui.home

import com.scwang.smart.refresh.layout.api.RefreshLayout

class FinishRefreshRef(val refreshLayout: RefreshLayout) : Function0<Unit> {
  override fun invoke() {
    refreshLayout.finishRefresh()
  }
}
