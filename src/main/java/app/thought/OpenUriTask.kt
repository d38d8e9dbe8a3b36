/*
 * Passes the URI as a string to RoutingUtils.parseUniversalLink, using a context fetched at run
 * time, and calls onFailure when it returns false.
 */
package app.thought

import android.content.Context
import android.net.Uri
import app.routing.RoutingUtils

class OpenUriTask(
    private val contextProvider: () -> Context,
    private val uri: Uri,
    private val onFailure: () -> Unit,
) {
    suspend fun run() {
        val context = contextProvider()
        val handled = RoutingUtils.parseUniversalLink(context, uri.toString())
        if (!handled) onFailure()
    }
}
