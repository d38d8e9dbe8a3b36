/*
 * Adapts a three-argument report callback, so that a report dialog choice reaches the fragment's
 * view model as a message status carrying the menu's type.
 */
package cn.cyratia.mew.ui.node.chat

import cn.cyratia.mew.ui.report.ReportDialog

class ReportFunctionRef(private val receiver: Any) : (String, ReportDialog.ReportMenu, String?) -> Unit {
    override fun invoke(
        p1: String,
        p2: ReportDialog.ReportMenu,
        p3: String?
    ) {
        // Throws ClassCastException unless the receiver is a ObsaRixFragment.
        val fragment = receiver as ObsaRixFragment
        fragment.viewModel.setMessageStatus(p1, p2.type, p3)
    }
}
