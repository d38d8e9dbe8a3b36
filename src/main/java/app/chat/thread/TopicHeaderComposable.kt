package app.chat.thread

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.lifecycle.LiveData
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

class TopicHeaderComposable internal constructor(
    private val topic: LiveData<Topic?>,
    private val activity: NodeThreadActivity
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Bits 0xb equal to 2 mean no argument changed; then the body is skipped when the composer
        // allows.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The interaction source is remembered across recompositions
        composer.startReplaceableGroup(-492369756)
        val remembered = composer.rememberedValue()
        // Composer.Empty only on first composition; a new source is created and stored then.
        val interactionSource = if (remembered == Composer.Empty) {
            MutableInteractionSource().also { composer.updateRememberedValue(it) }
        } else {
            remembered
        }
        composer.endReplaceableGroup()
        // The cast below holds because this group only ever stores a MutableInteractionSource.
        TopicHeader(
            topic,
            ClosePageReference(activity),
            SharePageReference(activity),
            Modifier.clickable(
                interactionSource as MutableInteractionSource,
                null,
                onClick = InvokeNodeLambda(activity)
            ),
            composer,
            8,
            0
        )
    }
}
