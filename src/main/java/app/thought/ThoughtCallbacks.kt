/*
 * Builds a ThoughtCallbacks whose handlers route list item actions to functions the caller
 * supplies. Most handlers look up the item's unwrapped id through thoughtLookup and silently drop
 * the tap when it returns null. Context, cache and dialog are obtained through providers called at
 * tap time, not when create runs. Links on the primary domain go through a coroutine task, and
 * other links open directly or after confirmation. Media taps collect cached urls and open an
 * image preview.
 */
package app.thought

import android.content.Context
import android.net.Uri
import analytics.Analytics
import cc.shinichi.library.ImagePreview
import app.config.DomainConfig
import app.profile.SnackbarController
import app.util.storageRoot
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Reaction
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.core.models.resolveAuthorId
import cn.cyratia.mew.core.models.user
import cn.cyratia.mew.ui.thought.SensitiveOperationConfirmationDialog
import cn.cyratia.mew.ui.thought.ThoughtDetailWebViewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Callbacks for the actions on a thought list item: links, topics, media, reactions and
 * opening the thought itself.
 */
class ThoughtCallbacks {
    lateinit var onThoughtOpen: (ThoughtItem) -> Unit
    lateinit var onThoughtSelect: (ThoughtItem) -> Unit
    lateinit var onDetailOpen: (ThoughtItem) -> Unit
    lateinit var onCommentClick: (ThoughtItem) -> Unit
    lateinit var onMediaClick: (ThoughtItem, Int) -> Unit
    lateinit var onTopicTagClick: (Topic) -> Unit
    /**
     * Neither this nor onItemLongClick is assigned by create, so a caller must set them before
     * they are read; reading an unset lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onItemClick: (ThoughtItem) -> Unit
    lateinit var onThoughtClickAlt: (ThoughtItem) -> Unit
    lateinit var onReactionClick: (ThoughtItem, Reaction) -> Unit
    lateinit var onMoreClick: (ThoughtItem) -> Unit
    lateinit var onItemLongClick: (ThoughtItem) -> Unit
    lateinit var onCommentOpen: (ThoughtItem) -> Unit
    /**
     * The Boolean tells whether opening is already confirmed; false sends links off the primary
     * domain to the confirmation dialog.
     */
    lateinit var onLinkClick: (Boolean, String) -> Unit
    lateinit var onTopicNameClick: (Topic) -> Unit

    companion object {
        fun create(
            onNameClick: (Topic) -> Unit,
            snackbar: () -> SnackbarController?,
            contextProvider: () -> Context,
            coroutineScope: CoroutineScope,
            confirmDialog: () -> SensitiveOperationConfirmationDialog,
            thoughtLookup: (String) -> Thought?,
            onThoughtTap: (Thought) -> Unit,
            onAvatarClick: (String) -> Unit,
            onClickTopicName: (Topic) -> Unit,
            onReactionCb: (Thought, Reaction, ThoughtItem) -> Unit,
            cacheProvider: () -> ObjectCache,
        ): ThoughtCallbacks {
            val callbacks = ThoughtCallbacks()
            // Lazy, so the snackbar provider is only called once a parse error needs it; its
            // result, even null, is then reused by later link clicks.
            val snack = lazy { snackbar() }
            callbacks.onTopicNameClick = { topic -> onNameClick(topic) }
            callbacks.onLinkClick = { confirmed, url ->
                val uri: Uri? = try {
                    Uri.parse(url)
                } catch (e: Exception) {
                    // After a parse failure uri stays null, so the click ends here and nothing is
                    // opened.
                    snack.value?.showError("链接解析失败", 1500L)
                    null
                }
                val opener = OpenUriAction(uri, contextProvider)
                if (uri != null) {
                    // Links to the app's own domain are resolved in-app
                    if (uri.host == DomainConfig.primaryDomain) {
                        // The host check is exact string equality, so a subdomain of
                        // DomainConfig.primaryDomain takes the other branches. OpenUriTask runs in
                        // coroutineScope and is also handed the opener as a callback.
                        coroutineScope.launch {
                            OpenUriTask(
                                contextProvider,
                                uri,
                                { opener() }
                            ).run()
                        }
                    } else if (confirmed) {
                        opener()
                    } else {
                        // The opener is not run here; it only runs as the dialog's confirm action.
                        confirmDialog().setConfirmAction { opener() }
                    }
                }
            }
            // Deleted or restricted thoughts and ids the lookup cannot find are ignored;
            // onThoughtOpen applies the same filter.
            callbacks.onThoughtSelect = { item ->
                thoughtLookup(item.unwrapped)
                    ?.takeIf { !it.deleted && !it.restricted }
                    ?.let(onThoughtTap)
            }
            callbacks.onThoughtOpen = { item ->
                thoughtLookup(item.unwrapped)
                    ?.takeIf { !it.deleted && !it.restricted }
                    ?.let(onThoughtTap)
            }
            // Acts only on quoted items and opens the quoted thought, not the item's own thought,
            // in the detail web view.
            callbacks.onDetailOpen = { item ->
                item.quoted?.let { quotedId ->
                    thoughtLookup(quotedId)?.let { thought ->
                        if (!thought.deleted && !thought.restricted) {
                            // The username is null when authorId or the cached user is missing;
                            // getUrl receives it unchanged.
                            val handle = thought.authorId?.user(cacheProvider())?.username
                            ThoughtDetailWebViewActivity.start(
                                contextProvider(),
                                thought.getUrl(handle),
                                thought
                            )
                        }
                    }
                }
            }
            // The event is logged before the lookup, so it counts taps even when the thought or
            // its author cannot be resolved.
            callbacks.onCommentClick = { item ->
                Analytics.track("usercard_nodedetail_avatar_click")
                thoughtLookup(item.unwrapped)?.let { thought ->
                    thought.resolveAuthorId(cacheProvider())?.let(onAvatarClick)
                }
            }
            callbacks.onMediaClick = { item, index ->
                thoughtLookup(item.unwrapped)?.let { thought ->
                    val quotedId = item.quoted
                    // A quoted item shows the quoted thought's media; otherwise the thought's own
                    // media, falling back to the thread root message's media
                    val mediaIds = if (quotedId != null) {
                        // If the quoted thought is not found, mediaIds is null and no preview
                        // opens; the item's own thought must still resolve first.
                        thoughtLookup(quotedId)?.media?.let { ids -> resolveMediaUrls(ids, cacheProvider) }
                    } else {
                        // Null or empty own media falls back to the thread root message in the
                        // cache; with no root id, or no root media, the list is empty and nothing
                        // opens.
                        thought.media?.takeIf { it.isNotEmpty() }?.let {
                            resolveMediaUrls(it, cacheProvider)
                        } ?: run {
                            thought.threadRootId?.let { threadRootId ->
                                cacheProvider().messages[threadRootId]?.media?.let { ids ->
                                    resolveMediaUrls(ids, cacheProvider)
                                }
                            } ?: emptyList<String>()
                        }
                    }
                    // For example, ids [a, b, c] with b missing from the cache give two urls, and
                    // the tapped index is passed on unchanged.
                    mediaIds?.takeIf { it.isNotEmpty() }?.let { urls ->
                        ImagePreview.getInstance().run {
                            // Every setting must come before start(), which opens the preview
                            // using them.
                            setContext(contextProvider())
                            setIndex(index)
                            setEnableDragClose(true)
                            setEnableUpDragClose(true)
                            setImageList(urls)
                            setShowDownButton(true)
                            // Downloads are saved in a subfolder of storageRoot().
                            setFolderName(storageRoot() + "/Mew")
                            start()
                        }
                    }
                }
            }
            callbacks.onTopicTagClick = { topic ->
                Analytics.track("thought_tag_click")
                onClickTopicName(topic)
            }
            // Unlike onThoughtOpen, this forwards deleted and restricted thoughts as well.
            callbacks.onThoughtClickAlt = { item ->
                thoughtLookup(item.unwrapped)?.let(onThoughtTap)
            }
            // The item is passed along with its Thought, so the handler gets both.
            callbacks.onReactionClick = { item, reaction ->
                thoughtLookup(item.unwrapped)?.let { onReactionCb(it, reaction, item) }
            }
            // The event is logged only when the lookup succeeds, unlike onCommentClick.
            callbacks.onMoreClick = { item ->
                thoughtLookup(item.unwrapped)?.let {
                    Analytics.track("thought_reaction_click_more")
                    onThoughtTap(it)
                }
            }
            callbacks.onCommentOpen = { item ->
                thoughtLookup(item.unwrapped)?.let {
                    // Tracked with an extra "interaction" argument, then opened through the same
                    // onThoughtTap as the other taps.
                    Analytics.track("open_thought_through_comment", "interaction")
                    onThoughtTap(it)
                }
            }
            return callbacks
        }

        /** Maps media ids to the urls of the cached media, skipping unknown ones. */
        fun resolveMediaUrls(
            ids: List<String>,
            cacheProvider: () -> ObjectCache,
        ): List<String> = ids.mapNotNull { id ->
            id.media(cacheProvider())?.url
        }
    }
}
