/*
 * Stores each picked time as the current value of the view model's beginLive holder.
 */
package settings

import cn.cyratia.mew.core.models.HourMinute
import cn.cyratia.mew.ui.settings.DndViewModel

class DndStartTimeChanged(private val viewModel: DndViewModel) : (HourMinute) -> Unit {
    override fun invoke(time: HourMinute) {
        viewModel.beginLive.value = time
    }
}
