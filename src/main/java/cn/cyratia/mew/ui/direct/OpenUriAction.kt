/*
 * Opens the uri with an ACTION_VIEW intent; when no app can handle it, the exception is caught and
 * nothing happens.
 */
package cn.cyratia.mew.ui.direct

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

class OpenUriAction(private val activity: DirectChatActivity, private val uri: Uri) : () -> Unit {
    override fun invoke() {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // No installed app can view this link.
        }
    }
}
