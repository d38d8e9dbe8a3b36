/*
 * Reports a thought through the shared ReportApi and then shows a success or failure message for
 * 1500 through menuCallback.
 */
package app.thought

import app.chat.ReportApi
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.report.ReportDialog
import socket.NetworkException

/**
 * 举报一条 thought，并提示结果。
 */
suspend fun ThoughtMenuHost.reportThought(
    thoughtId: String,
    menu: ReportDialog.ReportMenu,
    detail: String?
) {
    try {
        val reportApi: ReportApi = CoreAccess.get().services.reportApi
        // A null detail is sent as an empty string.
        reportApi.reportContent(
            type = 3,
            id = thoughtId,
            reason = menu.type,
            detail = detail ?: ""
        )
        menuCallback?.showSuccess("举报成功", 1500)
    } catch (e: NetworkException) {
        // Only NetworkException is handled here; any other exception propagates to the caller.
        menuCallback?.showError("举报失败", 1500)
    }
}
