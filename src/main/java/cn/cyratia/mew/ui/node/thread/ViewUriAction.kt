/*
 * Opens the URI with a view intent. If no installed app can handle it, the exception is caught and
 * nothing else happens.
 */
package cn.cyratia.mew.ui.node.thread

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

class ViewUriAction(private val activity: NodeThreadActivity, private val uri: Uri) : () -> Unit {
    override fun invoke() {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // No installed app can view the URI.
        }
    }
}
