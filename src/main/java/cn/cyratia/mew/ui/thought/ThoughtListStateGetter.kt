package cn.cyratia.mew.ui.thought

class ThoughtListStateGetter(val fragment: ThoughtListFragment) : () -> Any? {
  /**
   * Reads listState on each call, so callers get its current value.
   */
  override fun invoke(): Any? {
    return fragment.viewModel.listState
  }
}
