/*
 * Publishes the composed thought. It first waits for background uploads, then gathers media and
 * embed ids and logs analytics. Last, it calls the node API's edit, quote or post endpoint. The
 * publishing flag stays true for the whole run and is cleared in finally. The published flag is
 * set only after the API call returns normally.
 */
package app.thought.compose

import app.analytics.Analytics
import app.network.ApiClient
import app.profile.SnackbarMessage
import app.profile.SnackbarVariant
import app.util.dpToPx
import cn.cyratia.mew.core.MewCore
import cn.cyratia.mew.core.network.api.NodeApi
import cn.cyratia.mew.ui.thought.compose.ThoughtComposeViewModel
import com.blankj.utilcode.util.LogUtils
import java.util.Objects
import kotlinx.coroutines.awaitAll

suspend fun publish(viewModel: ThoughtComposeViewModel) {
    // Set before any suspension, so the UI already shows publishing while uploads are awaited.
    viewModel.publishing.value = true
    try {

    if (!viewModel.pendingUploads.isEmpty()) {
        viewModel.snackbarEvents.emit(
            SnackbarMessage.PlainTextMessage(
                durationMilliseconds = -1L,
                marginBottom = dpToPx(10.0f),
                marginLeftRight = dpToPx(10.0f),
                color = SnackbarVariant.INFO.color,
                messageText = "正在上传..."
            )
        )
        LogUtils.d("NodePublish: waiting for pending uploads...")
        // awaitAll throws if any upload fails, which skips the API call; the finally block still
        // clears publishing.
        viewModel.pendingUploads.map { it.second }.awaitAll()
        LogUtils.d("NodePublish: all pending uploads finished")
    }

    viewModel.snackbarEvents.emit(SnackbarMessage.createSuccess("想法发布中..."))

    // Resolve media ids to the strings the API expects
    val imageIds = mutableListOf<String>()
    // Images win over a video: the video's id is used only when there are no images. Ids that
    // resolveMediaUrl cannot resolve are dropped.
    if (viewModel.images.items().isEmpty()) {
        viewModel.video.value?.let { media ->
            val url = viewModel.resolveMediaUrl(media.id)
            if (url != null) imageIds.add(url)
        }
    } else {
        imageIds.addAll(viewModel.images.items().mapNotNull { media -> viewModel.resolveMediaUrl(media.id) }.toList())
    }
    // At most one embed id is sent.
    val embedIds = if (viewModel.embed.value == null) emptyList<String>() else listOf(viewModel.embed.value!!.id)
    // The first matching branch wins, so a thought with images and an embed is tracked as "image".
    val mediaType = when {
        viewModel.images.items().isNotEmpty() -> "image"
        viewModel.video.value != null -> "video"
        viewModel.post.value != null -> "post"
        viewModel.embed.value != null -> "embed"
        else -> "plain"
    }
    Analytics.track(
        "click_publish",
        category = "compose",
        action = mediaType
    )
    when {
        // Edit takes precedence over quote. When both ids are set, the thought is modified,
        // sending media, embeds and topicId.
        !viewModel.editThoughtId.isNullOrEmpty() -> {
            Analytics.track("publish", category = "compose", action = mediaType + "_edit")
            Objects.requireNonNull(MewCore.instance().repositories.node)
            ApiClient.instance.nodeApi().modifyThought(
                viewModel.editThoughtId!!,
                NodeApi.PublishRequest(viewModel.content.value, imageIds, embedIds, viewModel.topicId)
            )
        }
        !viewModel.quoteThoughtId.isNullOrEmpty() -> {
            Analytics.track(
                "publish",
                category = "compose",
                action = mediaType + "_quotedCorrected"
            )
            // A quote with no topic also logs a _personal_quoted event, on top of the event above.
            if(viewModel.topicId.isNullOrEmpty()){Analytics.track("publish", category = "compose", action = mediaType + "_personal_quoted")}
            Objects.requireNonNull(MewCore.instance().repositories.node)
            val nodeId = viewModel.topicId
            // Quotes send only the text; the image and embed ids gathered above are left out. A
            // non-empty topicId selects the overload that takes a node id.
            if(nodeId.isNullOrEmpty()) {
                ApiClient.instance.nodeApi().quoteThought(
                    viewModel.quoteThoughtId!!,
                    NodeApi.PublishRequest(viewModel.content.value, null, null, null)
                )
            }else{
                ApiClient.instance.nodeApi().quoteThought(
                    viewModel.quoteThoughtId!!,
                    nodeId,
                    NodeApi.PublishRequest(viewModel.content.value, null, null, null)
                )
            }

        }
        else -> {
            // Plain posts pass the topic as a separate argument, while the topic field in the
            // request body stays null.
            if(viewModel.topicId.isNullOrEmpty()){Analytics.track("publish", category = "compose", action = mediaType + "_personal")}
            Objects.requireNonNull(MewCore.instance().repositories.node)
            val nodeId = viewModel.topicId
            if(nodeId.isNullOrEmpty())
            {
                ApiClient.instance.nodeApi().postThought(
                    NodeApi.PublishRequest(viewModel.content.value, imageIds, embedIds, null)
                )
            }else{
                ApiClient.instance.nodeApi().postThought(
                    nodeId,
                    NodeApi.PublishRequest(viewModel.content.value, imageIds, embedIds, null)
                )
            }
        }
    }

    // This is reached only if the API call returns without throwing; publishing ends either way.
    viewModel.published.value = true
    } finally {
        // Runs on success, failure or cancellation, so publishing is false once this returns.
        viewModel.publishing.value = false
    }
}
