package app.thought

import cn.cyratia.mew.ui.thought.GeneralThoughtItemViewHolder

class ItemIndexCallback(
    private val holder: GeneralThoughtItemViewHolder,
    private val item: ThoughtItem
): Function1<Int, Unit> {
    override operator fun invoke(index: Int) {
        // Hands the tapped media index to the holder's media listener.
        holder.listeners.onMediaClick(item, index)
    }
}
