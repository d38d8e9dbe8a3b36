package app.thought

import androidx.compose.runtime.Composable
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.models.User

/**
 * Compose 消息菜单内容：重组时重新调用 [MessageRow]
 */
internal fun messageMenuContent(
    core: ObjectCache,
    message: Message,
    user: User,
    reportThought: (String) -> Unit,
    hideThought: () -> Unit,
    deleteThought: (Int) -> Unit,
    changed: Int
): @Composable () -> Unit = {
    MessageRow(core, message, user, reportThought, hideThought, deleteThought)
}
