/*
 * Builds a thought's menu as a map from action to labelled item. Each item's click works through
 * the host's context, cache, coroutine scope, fragment manager and snack callback. Thread thoughts
 * get only share and delete. Other thoughts get the full list in a fixed order, and restricted
 * mode then drops bookmark and library entries. Pin, unpin, delete and library use the quoted
 * thought's id or node when a quoted thought is given.
 */
package app.thought

import android.content.Intent
import app.analytics.Analytics
import com.blankj.utilcode.util.ClipboardUtils
import cn.cyratia.mew.core.core
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.isThread
import cn.cyratia.mew.core.models.user
import cn.cyratia.mew.ui.node.pin.NodePinDialog
import cn.cyratia.mew.ui.node.pin.NodeUnpinDialog
import cn.cyratia.mew.ui.report.ReportDialog
import cn.cyratia.mew.ui.thought.SensitiveOperationConfirmationDialog
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeActivity
import cn.cyratia.mew.ui.thought.compose.TopicSelectorDialog
import app.profile.MenuItem2
import app.profile.MenuItemVariant
import app.profile.SnackbarVariant
import app.thought.ThoughtMenuAction.*
import app.thought.ThoughtMenuHost
import kotlinx.coroutines.launch
import app.share.ShareThoughtData
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.core.models.topic
import cn.cyratia.mew.ui.share.ShareDialogFragment
import cn.cyratia.mew.ui.share.ShareToTopicDialogFragment

/**
 * Filter set applied by key as the last step of getAllMenuItemsForThought.
 */
val bookmarkActions = arrayOf(BOOKMARK, DELETE_BOOKMARK, ADD_TO_LIBRARY)

/**
 * shareText becomes the label of the share item. Each action key is added at most once, so no
 * entry overwrites another.
 */
fun getAllMenuItemsForThought(
    menuHost: ThoughtMenuHost,
    thought: Thought,
    quotedThought: Thought?,
    shareText: String
): Map<ThoughtMenuAction, MenuItem2> {
    // Threads return early. Delete targets the quoted thought's id if there is one, otherwise this
    // thought's id.
    if (thought.isThread()) {
        return mapOf(
            SHARE to MenuItem2(shareText, ShareThoughtAction(menuHost, thought)),
            DELETE to MenuItem2(
                "删除想法",  DeleteThoughtAction(menuHost, quotedThought?.id ?: thought.id), MenuItemVariant.DESTROY
            )
        )
    }
    // Pairs are kept in insertion order, and toMap keeps that order in the returned map.
    val ret = ArrayList<Pair<ThoughtMenuAction, MenuItem2>>()
    ret.add(
        QUOTE to MenuItem2(
            "转发想法",  {
                // With no context the item does nothing. Mode 2 starts the composer with the
                // thought attached, while the edit item uses mode 1.
                menuHost.context2?.run {
                    val intent = Intent(this, ThoughtComposeActivity::class.java).apply {
                        putExtra("intent_mode", 2)
                        putExtra("intent_node_id", thought.nodeId)
                        putExtra("intent_thought", thought)
                    }
                    menuHost.context2?.startActivity(intent)
                }
            }
        ))
    ret.add(
        SHARE to MenuItem2(
            shareText, ShareThoughtAction(menuHost, thought))
    )

    ret.add(
        COPY_URL to MenuItem2("复制想法链接", {
            Analytics.logEvent(
                "copy_thought_link",
                params = mapOf(
                    "thoughtId" to thought.id
                )
            )
            // With no author id or no cached user, getUrl gets an empty username.
            val user = thought.authorId?.let { authorId -> authorId.user(menuHost.cache) }
            val username = user?.username ?: ""
            ClipboardUtils.copyText(thought.getUrl(username))
            // A success snack is shown for 1500 ms, and skipped when the host has no menu
            // callback.
            menuHost.menuCallback?.showSnack(
                "已复制想法链接",
                SnackbarVariant.SUCCESS,
                1500L
            )
        })
    )

    ret.add(
        PIN to MenuItem2(
            "置顶想法", {
                // A null node id or a missing context stops the dialog from opening. The node id
                // only gates the dialog, and the callback gets just the thought id.
                val nodeId = quotedThought?.nodeId ?: thought.nodeId
                val localThoughtId = quotedThought?.id ?: thought.id
                menuHost.context2?.let { ctx ->
                    nodeId?.let {
                        val dialog = NodePinDialog(ctx)
                        dialog.onPin = PinCreateCallback(
                            menuHost,
                            localThoughtId
                        )
                        dialog.show()
                    }
                }
            }
        )
    )

    ret.add(
        DELETE_PIN to MenuItem2(
            "取消置顶想法", {
                val nodeId = quotedThought?.nodeId ?: thought.nodeId
                val localThoughtId = quotedThought?.id ?: thought.id
                menuHost.context2?.let { ctx ->
                    nodeId?.let {
                        val dialog = NodeUnpinDialog(ctx)
                        // Unlike pin, the unpin action receives both the node id and the thought
                        // id.
                        dialog.confirmAction = UnpinThoughtAction(menuHost, it, localThoughtId)
                        dialog.show()
                    }
                }
            }
        )
    )

    ret.add(
        BOOKMARK to MenuItem2(
            "收藏想法",  {
                // Launched on the host scope, so the click returns at once and the task runs in
                // the coroutine.
                menuHost.scope2.launch { FavoriteThoughtTask(thought, menuHost).run() }
            })
    )

    ret.add(
        DELETE_BOOKMARK to MenuItem2(
            "取消收藏想法",  {
                menuHost.scope2.launch { UnfavoriteThoughtTask(thought, menuHost).run() }
            })
    )

    ret.add(
        ADD_TO_LIBRARY to MenuItem2(
            "添加此想法到图书馆",  {
                val nodeId = quotedThought?.nodeId ?: thought.nodeId
                menuHost.context2?.let { ctx ->
                    nodeId?.run {
                        // this@run is the node id, taken from the quoted thought first. The
                        // thought itself is still passed, and the job is invoked inside the
                        // coroutine.
                        menuHost.scope2.launch { ThoughtLibrarySelectorJob(ctx, thought, this@run, menuHost)() }
                    }
                }
            })
    )

    ret.add(
        MOVE to MenuItem2(
            "移动想法",  {
                // This !! and the topicId!! below throw when the host has no context or the
                // thought has no topic. The node id is passed twice.
                val ctx = menuHost.context2!!
                val callback = MoveThoughtTopicCallback(menuHost, thought)
                val dlg = TopicSelectorDialog(ctx, callback)
                dlg.loadTopics(thought.nodeId, thought.nodeId, mutableSetOf(thought.topicId!!))
                dlg.show()
            })
    )

    ret.add(
        EDIT to MenuItem2("编辑想法", {
            // The intent is built with !! before the null check below, so a missing context throws
            // here. Edit uses this thought's own node but also forwards the quoted thought.
            val ctx = menuHost.context2!!
            val nodeId = thought.nodeId
            val intent = Intent(ctx, ThoughtComposeActivity::class.java).apply {
                putExtra("intent_mode", 1)
                putExtra("intent_node_id", nodeId)
                putExtra("intent_thought", thought)
                putExtra("intent_quoted_thought", quotedThought)
            }
            menuHost.context2?.let {
                it.startActivity(intent)
            }
        })
    )

    ret.add(
        SINK to MenuItem2(
            "下沉想法",  {
                // Sinking waits for confirmation, and the confirm action is
                // ThoughtMenuLaunchAction on this thought.
                menuHost.context2?.let { ctx ->
                    SensitiveOperationConfirmationDialog(
                        ctx, "下沉想法",
                        "Sink Thought",
                        "想法将下沉并锁定到发布日期，排序不再因互动改变，确定下沉想法吗？",
                        "确定"
                    )
                        .setConfirmAction(ThoughtMenuLaunchAction(menuHost, thought))
                }
            }
        )
    )

    ret.add(
        RESTORE to MenuItem2(
            "解除下沉", {
                // Confirming runs ThoughtSyncLauncher, which launches syncThoughtState to clear
                // the sink on this thought.
                menuHost.context2?.let { ctx ->
                    SensitiveOperationConfirmationDialog(
                        ctx, "解除下沉",
                        "Restore Thought",
                        "恢复想法排序，将按互动时间实时更新，确定解除下沉状态吗？",
                        "确定"
                    )
                        .setConfirmAction(ThoughtSyncLauncher(menuHost, thought))
                }
            }
        )
    )

    // Uses the same target rule as the thread branch: the quoted thought's id first.
    ret.add(
        DELETE to MenuItem2(
            "删除想法",  DeleteThoughtAction(menuHost, quotedThought?.id ?: thought.id), MenuItemVariant.DESTROY
        )
    )

    ret.add(
        REPORT to MenuItem2(
            "举报想法", {
                menuHost.context2?.let { ctx ->
                    val dialog = ReportDialog(ctx)
                    // The report always refers to this thought's id, never the quoted one.
                    dialog.onSubmit = menuHost.reportThoughtHandler()
                    dialog.setRefId(thought.id)
                    dialog.show()
                }

            }
        )
    )

    var items = ret.toMap()

    // Bookmark and library actions are hidden in restricted mode
    if (core().restrictedMode) {
        // filter returns a new map and keeps the remaining entries in order.
        items = items.filter { it.key !in bookmarkActions }
    }

    return items
}

/**
 * Opens the share sheet for the thought, filled from the host's cache: author, topic, status, the
 * first media item as thumbnail and the thought's page url.
 */
class ShareThoughtAction(private val menuHost: ThoughtMenuHost, private val thought: Thought) : () -> Unit {
    /**
     * Fields not found in the cache fall back: the author name becomes empty, and the avatar,
     * topic name and thumbnail become null.
     */
    override fun invoke() {
        val cache = menuHost.cache
        val author = thought.authorId?.user(cache)
        val firstMedia = thought.media?.firstOrNull()?.media(cache)
        val data = ShareThoughtData(
            thought,
            author?.name.orEmpty(),
            author?.avatar?.media(cache)?.smallUrl,
            thought.topicId?.topic(cache)?.name,
            thought.status,
            firstMedia?.smallUrl,
            firstMedia?.volcType,
            thought.getUrl(author?.username),
            thought.threadRootId
        )
        // The lambda opens the share-to-topic dialog with the thought's node and page url. Its
        // context2!! throws if the host has no context when it runs.
        ShareDialogFragment(data) {
            ShareToTopicDialogFragment.launch(menuHost.scope2, menuHost.context2!!, menuHost.hostFragmentManager, menuHost.menuCallback, thought.nodeId, data.url)
        }.show(menuHost.hostFragmentManager, "share_thought")
    }
}
