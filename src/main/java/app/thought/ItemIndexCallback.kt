package app.thought

import cn.cyratia.mew.ui.thought.GeneralThoughtItemViewHolder

class ItemIndexCallback(
    private val holder: GeneralThoughtItemViewHolder,
    private val item: ThoughtItem
): Function1<Int, Unit> {
    override operator fun invoke(index: Int) {
        // Does nothing when the holder has no onItemIndex listener set.
        holder.listeners.onItemIndex?.invoke(item, index)
    }
}
