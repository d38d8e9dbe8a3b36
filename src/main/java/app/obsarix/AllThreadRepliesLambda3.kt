/*
 * Re-runs the fragment's ReplyItem for one captured thread reply, together with its cache and
 * topic. It uses the supplied composer and the stored flags with the lowest bit set, and ignores
 * the second Int argument.
 */
package app.obsarix

import androidx.compose.runtime.Composer
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.ui.node.chat.AllThreadRepliesFragment

internal class AllThreadRepliesLambda3(
	private val fragment: AllThreadRepliesFragment,
	private val thread: ThreadReply,
	private val userSession: ObjectCache,
	private val topic: Topic,
	private val flags: Int
) : Function2<Composer, Int, Unit> {
	override fun invoke(
		p1: Composer,
		p2: Int
	) = fragment.ReplyItem(
		thread=thread,
		cache=userSession,
		topic=topic,
		composer=p1,
		`$changed`=flags or 0x1
	)
}
