/*
 * Asks the node API to parse a link into an embed and reports the outcome through an analytics
 * event and a snackbar. On success or on NetworkException, the fragment receives the result (null
 * on failure) and its back stack is cleared. Any other exception propagates to the caller.
 */
package app.thought.compose

import app.analytics.Analytics
import app.network.ApiClient
import socket.NetworkException
import app.profile.SnackbarVariant
import toast.ToastHelper
import cn.cyratia.mew.core.MewCore
import cn.cyratia.mew.core.network.api.NodeApi
import cn.cyratia.mew.ui.thought.compose.CreateEmbedFragment
import com.blankj.utilcode.util.LogUtils
import java.util.Objects

suspend fun parseLink(link: String, fragment: CreateEmbedFragment) {
    try {
        Objects.requireNonNull(MewCore.instance().repositories.node)
        val response = ApiClient.instance.nodeApi().parseLink(NodeApi.LinkRequest(link))
        Analytics.track("publish_link_parse_click", properties = mapOf("is_success" to "true"))
        // When snackbarOrNull gives null, no message is shown, but the parsed embed is still
        // passed on.
        ToastHelper.snackbarOrNull(fragment)?.show("链接解析成功", SnackbarVariant.SUCCESS, 1500L)
        fragment.onEmbedParsed(response)
        fragment.clearBackStack()
    } catch (e: NetworkException) {
        Analytics.track("publish_link_parse_click", properties = mapOf("is_success" to "false"))
        ToastHelper.snackbarOrNull(fragment)?.showError("链接解析失败", 1500L)
        LogUtils.e("ParseLinkFragment", "parseLink failed", e)
        fragment.onEmbedParsed(null)
        fragment.clearBackStack()
    }
}
