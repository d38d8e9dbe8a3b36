package app.thought

import cn.cyratia.mew.ui.report.ReportDialog
import kotlinx.coroutines.launch

/** 举报后端实际处理逻辑 */
fun ThoughtMenuController.reportThoughtHandler(): (String, ReportDialog.ReportMenu, String?) -> Unit =
    { thoughtId, menu, detail ->
        scope.launch { reportThought(thoughtId, menu, detail) }
    }
