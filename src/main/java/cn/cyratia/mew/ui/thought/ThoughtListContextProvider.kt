/*
 * Supplies the fragment's context on demand; requireContext throws if the fragment is not
 * attached.
 */
package cn.cyratia.mew.ui.thought

import android.content.Context

class ThoughtListContextProvider(val fragment: ThoughtListFragment) : () -> Context {
  override fun invoke(): Context {
    return fragment.requireContext()
  }
}
