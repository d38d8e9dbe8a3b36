/*
 * Reports the chosen topic and its direct flag to the fragment's optional listener, then always
 * dismisses the fragment.
 */
package app.share

import cn.cyratia.mew.ui.share.ShareToTopicDialogFragment

class TopicSelectAction(
    private val fragment: ShareToTopicDialogFragment,
    private val item: ShareToTopicDialogFragment.TopicItem
) :
    () -> Unit {
    override fun invoke() {
        fragment.onTopicSelected?.invoke(item.topic, item.direct)
        fragment.dismiss()
    }
}
