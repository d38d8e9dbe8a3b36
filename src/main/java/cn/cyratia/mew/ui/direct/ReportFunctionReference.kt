/*
 * Forwards the string, the menu's type and the optional content to the view model's
 * setMessageStatus.
 */
package cn.cyratia.mew.ui.direct

import cn.cyratia.mew.ui.report.ReportDialog

// DirectChatActivity.report 的函数引用
class ReportFunctionReference(private val receiver: DirectChatActivity) : (String, ReportDialog.ReportMenu, String?) -> Unit {
    override fun invoke(s: String, menu: ReportDialog.ReportMenu, content: String?) {
        receiver.viewModel.setMessageStatus(s, menu.type, content)
    }
}
