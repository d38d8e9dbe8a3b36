/*
 * Handles a close result: on failure it shows an error snackbar if one is available, then in
 * either case runs CloseDmTopicCoroutine again for the same id and ignores that result.
 */
package cn.cyratia.mew.ui.node.my

import app.direct.list.CloseDmTopicCoroutine
import toast.ToastHelper

internal class RemoveTopicCallback(
	private val fragment: NodeMyFragment,
	private val dmTopicId: String
) : (Boolean) -> Unit {
	override fun invoke(success: Boolean) {
		if (!success) {
			val snackbar = ToastHelper.snackbarOrNull(fragment)
			snackbar?.showError("移出内容失败", 1500L)
		}
		fragment.getViewModel().runMain { CloseDmTopicCoroutine(dmTopicId, NoOpBooleanCallback).invoke() }
	}
}
