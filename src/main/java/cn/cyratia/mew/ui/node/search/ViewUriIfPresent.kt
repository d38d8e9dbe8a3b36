/*
 * Opens the URL with a view intent, or does nothing and returns null when the URL is null.
 */
package cn.cyratia.mew.ui.node.search

import android.content.Intent
import android.net.Uri

class ViewUriIfPresent(private val url: Uri?, private val activity: NodeSearchActivity) :
    () -> Unit? {
    override fun invoke(): Unit? {
        return url?.let { url ->
            activity.startActivity(Intent(Intent.ACTION_VIEW, url))
        }
    }
}
