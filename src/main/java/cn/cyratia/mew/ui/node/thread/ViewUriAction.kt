package cn.cyratia.mew.ui.node.thread

import android.content.Intent
import android.net.Uri

class ViewUriAction(private val activity: NodeThreadActivity, private val uri: Uri) : () -> Unit {
    override fun invoke() {
        // Throws ActivityNotFoundException if no installed app can view the URI.
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
