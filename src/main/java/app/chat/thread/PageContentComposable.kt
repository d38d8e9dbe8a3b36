/*
 * Compose lambda that draws the tier icon for the given ZonePermission through the activity,
 * ignoring changed and passing flags with bit 1 set.
 */
package app.chat.thread

import androidx.compose.runtime.Composer
import cn.cyratia.mew.core.ZonePermission
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

class PageContentComposable internal constructor(
    private val activity: NodeThreadActivity,
    private val state: ZonePermission,
    private val flags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        activity.composeTierIcon(state, composer, flags or 1)
    }
}
