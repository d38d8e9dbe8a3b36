/*
 * TopicCustomPushSetting holds a topic's two push toggles, mapped by Gson to "thought" and
 * "message"; createDefault enables both.
 */
package cn.cyratia.mew.core.models

import com.google.gson.annotations.SerializedName

data class TopicCustomPushSetting(
    @SerializedName("thought")
    var thoughtEnabled : Boolean,
    @SerializedName("message")
    var messageEnabled : Boolean,
) {
    companion object {
        /**
         * Returns a new instance each call, so mutating one result leaves others unchanged.
         */
        fun createDefault() : TopicCustomPushSetting {
            return TopicCustomPushSetting(
                thoughtEnabled = true,
                messageEnabled = true,
            )
        }
    }
}
