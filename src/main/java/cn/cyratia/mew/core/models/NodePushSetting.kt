/*
 * Holds a node's push preferences as parsed by Gson, with every field nullable so that a missing
 * key yields null.
 */
package cn.cyratia.mew.core.models

import com.google.gson.annotations.SerializedName

data class NodePushSetting(
    @SerializedName("node_push_mode")
    val mode: NodePushMode?,
    @SerializedName("custom_push_setting")
    val customPushSettings: Map<String, TopicCustomPushSetting>?,
    @SerializedName("is_thread_always_push")
    val threadAlwaysPush: Boolean?,
    override val objects: Objects? = null,
) : WithObjectsTrait {

    companion object {
        /**
         * Builds a new instance on each call, with ALL mode, no custom topics and thread push on,
         * and leaves objects null.
         */
        fun createDefault(): NodePushSetting {
            return NodePushSetting(
                mode = NodePushMode.ALL,
                customPushSettings = emptyMap(),
                threadAlwaysPush = true
            )
        }
    }
}
