/*
 * Exposes the view model's ObjectCache, read fresh from the fragment on every call.
 */
package cn.cyratia.mew.ui.thought

import cn.cyratia.mew.core.ObjectCache

class ThoughtListStateGetter(val fragment: ThoughtListFragment) : () -> ObjectCache {
  override fun invoke(): ObjectCache {
    return fragment.viewModel.cache
  }
}
