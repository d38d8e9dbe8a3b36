/*
 * Turns the node's pin list into list items, each pairing a pin with a short text summary of its
 * thought. It also exposes whether the current user may manage the node and starts the pin fetch.
 * A summary takes the first non-empty field in a fixed priority and follows quotes at most one
 * level deep.
 */
package cn.cyratia.mew.ui.node.home

import androidx.lifecycle.map
import app.node.home.NodeHomePinItem
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.NodeZone
import cn.cyratia.mew.core.models.Permissions
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.thought

class NodeHomePinViewModel(val nodeId: String) : BaseViewModel() {


    /**
     * The zone is looked up lazily in the core by node id and shared with the fragment for its own
     * store lookups.
     */
    val nodeStore: NodeZone by lazy { CoreAccess.core.getZone(nodeId) }

    val sourceLiveData = nodeStore.pins.liveData

    /**
     * Recomputed on every pins emission; a pin whose thought is not in the store gets an empty
     * summary.
     */
    val summaryLiveData = sourceLiveData.map {
        return@map it.map { pin ->
            val thought = pin.thoughtId.thought(nodeStore)
            NodeHomePinItem(pin, thought?.let { it1 ->
                getThoughtSummary(
                    it1
                )
            } ?: "")
        }
    }

    /**
     * Unknown (null) permissions count as not allowed.
     */
    val visibleLiveData = nodeStore.nodePermissions.map { it?.has(Permissions.Flag.MANAGE_NODE) ?: false }

    fun getPins() {
        runMain { nodeStore.getPins() }
    }


    /**
     * Order of checks: status text, long post, media, embeds, quote. Example: no status but both
     * media and embeds gives the media label. A quote's summary is computed with recurse false, so
     * a quote of a quote shows the forwarded placeholder instead of looking further.
     */
    fun getThoughtSummary(thought: Thought, recurse: Boolean = true): String {
        return when {
            !thought.status.isNullOrEmpty() -> thought.status ?: ""
            !thought.postContent.isNullOrEmpty() -> "[长文]"
            !thought.media.isNullOrEmpty() -> "[媒体]"
            !thought.embeds.isNullOrEmpty() -> "[链接]"
            thought.quotedThoughtId != null -> {
                // Falls back to the placeholder when the quoted thought is not loaded
                val quoted = if (recurse) thought.quotedThoughtId.thought(nodeStore) else null
                quoted?.let { it1 ->
                    getThoughtSummary(
                        it1,
                        false
                    )
                } ?: "[转发的想法]"
            }
            else -> ""
        }
    }

}
