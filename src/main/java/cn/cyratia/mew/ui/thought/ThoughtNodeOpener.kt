/*
 * Passes a tapped node id, together with the data source's current node value if there is one, to
 * showUserProfile.
 */
package cn.cyratia.mew.ui.thought

class ThoughtNodeOpener(val fragment: ThoughtListFragment) : (String) -> Unit {
  override fun invoke(nodeId: String) {
    val node = fragment.dataSource?.nodeData?.value
    ThoughtListFragment.showUserProfile(fragment.context, node, nodeId, fragment.viewModel.cache)
  }
}
