/*
 * Receives picked picture paths and shows only the first one through the fragment's picSureDialog.
 */
package cn.cyratia.mew.ui.node.chat

class PicSureCallback(
    private val fragment: ObsaRixFragment
) : (List<String>) -> Unit {
    override fun invoke(paths: List<String>) {
        val url = paths.first()
        fragment.picSureDialog.showPicture(url)
    }
}
