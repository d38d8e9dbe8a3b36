/*
 * Forwards a View reaction click to the callback currently held in State; a null callback ignores
 * it.
 */
package app.thought

import android.view.View
import androidx.compose.runtime.State
import cn.cyratia.mew.core.models.Reaction

class ReactionClickHandler(private val reactionCallback: State<((Reaction) -> Unit)?>): Function2<View, Reaction, Unit> {
    override fun invoke(p1: View, p2: Reaction) {
        reactionCallback.value?.invoke(p2)
    }
}
