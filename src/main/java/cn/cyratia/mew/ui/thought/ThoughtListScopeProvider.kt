/*
 * Supplies the fragment's lifecycleScope, so work launched in it is cancelled when the fragment's
 * lifecycle is destroyed.
 */
package cn.cyratia.mew.ui.thought

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

class ThoughtListScopeProvider(val fragment: ThoughtListFragment) : () -> CoroutineScope {
  override fun invoke(): CoroutineScope {
    return fragment.lifecycleScope
  }
}
