/*
 * Shows the picture for the first id; an empty list makes first() throw.
 */
package cn.cyratia.mew.ui.direct

class PicSureCallback(private val activity: DirectChatActivity) : (List<String>) -> Unit {
    override fun invoke(ids: List<String>) {
        activity.picSureDialog.showPicture(ids.first())
    }
}
