/*
 * Serves as the body of an animated visibility region and hands the shared reply list, the cache
 * and the topic and colour to the fragment's ReplyList. Topic and colour are read from their State
 * objects on each invoke, so every call sees their latest values.
 */
package app.obsarix

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.ui.node.chat.AllThreadRepliesFragment

/** Replies list content. */
internal class AllThreadRepliesVisibilityLambda2(
    private val fragment: AllThreadRepliesFragment,
    private val replies: SnapshotStateList<ThreadReply>,
    private val userSession: ObjectCache,
    private val topicState: State<Topic?>,
    private val colorState: State<Color?>
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    /**
     * A null colour falls back to Color.Unspecified. The topic is passed through unwrapTopic, and
     * $changed is a fixed constant, not derived from p3.
     */
    override fun invoke(
        p1: AnimatedVisibilityScope,
        p2: Composer,
        p3: Int
    ) = fragment.ReplyList(
        replies=replies,
        AllThreadRepliesFragment.unwrapTopic(topicState),
        color=colorState.value ?: Color.Unspecified,
        cache=userSession,
        composer=p2,
        `$changed`=36928
    )
}
