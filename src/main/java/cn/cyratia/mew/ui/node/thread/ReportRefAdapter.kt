/*
 * Passes a submitted report's ref id, the category's numeric type and the extra text to the view
 * model's setMessageStatus.
 */
package cn.cyratia.mew.ui.node.thread

import cn.cyratia.mew.ui.report.ReportDialog

class ReportRefAdapter(private val activity: NodeThreadActivity) :
    (String, ReportDialog.ReportMenu, String?) -> Unit {
    override fun invoke(refId: String, menu: ReportDialog.ReportMenu, extraContent: String?) {
        activity.viewModel.setMessageStatus(refId, menu.type, extraContent)
    }
}
