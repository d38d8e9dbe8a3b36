/*
 * Opens a URI inside the app when it is a universal link. Otherwise it hands the URI to any app
 * that can view it, and does nothing if no such app exists.
 */
package cn.cyratia.mew.ui.node.thread

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.routing.RoutingUtils

suspend fun openUriCoroutine(receiver: NodeThreadActivity, uri: Uri) {
    val rawHandled = RoutingUtils.parseUniversalLink(receiver, uri.toString())
    if (!rawHandled) {
        try {
            receiver.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // No installed app can view this link.
        }
    }
}
