package app.thought

import cn.cyratia.mew.ui.report.ReportDialog
import kotlinx.coroutines.launch

/** 举报后端实际处理逻辑 */
fun ThoughtMenuHost.reportThoughtHandler(): (String, ReportDialog.ReportMenu, String?) -> Unit =
    { thoughtId, menu, detail ->
        scope2.launch { reportThought(thoughtId, menu, detail) }
    }
