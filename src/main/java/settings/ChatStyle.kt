/*
 * Each constant ties a label to one Boolean field of TopicCustomPushSetting, so a switch can read
 * and write its field through the enum without branching on the style.
 */
package settings

import android.content.Context
import cn.cyratia.mew.core.models.TopicCustomPushSetting

/** The kind of push a topic switch controls: thoughts or messages. */
enum class ChatStyle {
    THOUGHT {
        override fun label(context: Context): String = "想法"
        override fun readValue(setting: TopicCustomPushSetting): Boolean = setting.thoughtEnabled
        override fun writeValue(setting: TopicCustomPushSetting, value: Boolean) {
            // Changes the passed setting in place and returns nothing.
            setting.thoughtEnabled = value
        }
    },
    MESSAGE {
        override fun label(context: Context): String = "消息"
        override fun readValue(setting: TopicCustomPushSetting): Boolean = setting.messageEnabled
        override fun writeValue(setting: TopicCustomPushSetting, value: Boolean) {
            setting.messageEnabled = value
        }
    };

    /**
     * Neither constant uses context; the labels are fixed strings.
     */
    abstract fun label(context: Context): String
    abstract fun readValue(setting: TopicCustomPushSetting): Boolean
    abstract fun writeValue(setting: TopicCustomPushSetting, value: Boolean)
}
