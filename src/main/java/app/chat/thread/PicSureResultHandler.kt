/*
 * Shows the first string of a result list in the activity's pic-sure dialog; an empty list makes
 * first() throw NoSuchElementException.
 */
package app.chat.thread

import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

class PicSureResultHandler(
    private val activity: NodeThreadActivity
) : (List<String>) -> Unit {
    override fun invoke(list: List<String>) {
        activity.picSureDialog.showImage(list.first())
    }
}
