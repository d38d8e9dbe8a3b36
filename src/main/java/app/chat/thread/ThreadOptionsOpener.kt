/*
 * Opens the default media picker from one activity and routes a successful pick to a
 * PicSureResultHandler bound to the second activity.
 */
package app.chat.thread

import app.picture.PictureLauncher
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

class ThreadOptionsOpener internal constructor(
    private val activity: NodeThreadActivity,
    private val otherActivity: NodeThreadActivity
) : Function0<Unit> {
    override fun invoke() {
        PictureLauncher.launchMediaPickerWithDefaults(
            activity,
            onSuccess = PicSureResultHandler(otherActivity)
        )
    }
}
