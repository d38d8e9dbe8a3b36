/*
 * Tries the URI as a universal link and runs elseBlock only when it was not handled.
 */
package cn.cyratia.mew.ui.node.search

import android.net.Uri
import app.routing.RoutingUtils

suspend fun openSearchUri(receiver: NodeSearchActivity, uri: Uri, elseBlock: () -> Unit) {
    val rawHandled = RoutingUtils.parseUniversalLink(receiver, uri.toString())
    if (!rawHandled) {
        elseBlock()
    }
}
