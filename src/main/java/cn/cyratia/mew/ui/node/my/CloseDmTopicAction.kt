/*
 * Action that, when invoked, closes the given DM topic through the fragment's view model and
 * passes the result to RemoveTopicCallback.
 */
package cn.cyratia.mew.ui.node.my

import app.direct.list.CloseDmTopicCoroutine

internal class CloseDmTopicAction(
	private val fragment: NodeMyFragment,
	private val dmTopicId: String
) : () -> Unit {
	override fun invoke() {
		fragment.getViewModel().runMain { CloseDmTopicCoroutine(dmTopicId, RemoveTopicCallback(fragment, dmTopicId)).invoke() }
	}
}
