/*
 * Lists the three push modes a node can use, and each mode supplies fixed Chinese display text
 * through CanRender without reading the context it is given.
 */
package cn.cyratia.mew.core.models

import android.content.Context
import com.google.gson.annotations.SerializedName

enum class NodePushMode(val label: String) : CanRender {
    /**
     * The Gson name and the label differ: JSON carries "all" here while label is "open", so one
     * cannot stand in for the other.
     */
    @SerializedName("all")
    ALL("open") {
        override fun getDisplayName(context: Context): String = "开启模式"
        override fun getDescription(context: Context): String = "自动推送所有内容"
    },
    @SerializedName("customize")
    CUSTOMIZE("custom") {
        override fun getDisplayName(context: Context): String = "定制模式"
        override fun getDescription(context: Context): String = "手动控制需要接收推送的话题"
    },
    @SerializedName("none")
    NONE("silent") {
        override fun getDisplayName(context: Context): String = "静音模式"
        override fun getDescription(context: Context): String = "关闭据点内所有通知（不含热度推送）"
    };
    companion object {
        /**
         * The default setting.
         */
        val default: NodePushMode
            get() = ALL
    }
}
