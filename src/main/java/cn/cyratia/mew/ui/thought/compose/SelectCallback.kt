/*
 * Relays a picked topic and name to the optional callback, then dismisses the dialog, even when no
 * callback was given.
 */
package cn.cyratia.mew.ui.thought.compose

import cn.cyratia.mew.core.models.Topic

class SelectCallback(private val callback: ((Topic, String) -> Unit)?,
                        private val dialog: TopicSelectorDialog)
    : ((Topic, String) -> Unit)
{
    override operator fun invoke(topic: Topic, name: String) {
        callback?.invoke(topic, name)
        dialog.dismiss()
    }
}
