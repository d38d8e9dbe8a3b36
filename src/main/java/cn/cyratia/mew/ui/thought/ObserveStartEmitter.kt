/*
 * When invoked, sets the member view model's selectedUserId to the id given at construction and
 * does not use the scope.
 */
package cn.cyratia.mew.ui.thought

import kotlinx.coroutines.CoroutineScope

class ObserveStartEmitter(val fragment: NodeMemberThoughtListFragment, val selectedId: String) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    fragment.memberViewModel.selectedUserId.value = selectedId
  }
}
