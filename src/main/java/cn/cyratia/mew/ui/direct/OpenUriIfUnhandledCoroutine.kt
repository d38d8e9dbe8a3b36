/*
 * Tries RoutingUtils.parseUniversalLink on the uri string first. Only a false result starts an
 * ACTION_VIEW intent, and its ActivityNotFoundException is caught.
 */
package cn.cyratia.mew.ui.direct

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.routing.RoutingUtils

// 应用内无法处理该链接时交给系统打开
suspend fun openUriIfUnhandledCoroutine(activity: DirectChatActivity, uri: Uri) {
    val handled = RoutingUtils.parseUniversalLink(activity, uri.toString())
    if (!handled) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // No installed app can view this link.
        }
    }
}
