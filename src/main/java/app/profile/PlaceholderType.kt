/*
 * Pairs each empty-list state with an icon and the message shown for it. CUSTOM carries no icon
 * and an empty label.
 */
package app.profile

import androidx.annotation.DrawableRes
import cn.cyratia.mew.R

enum class PlaceholderType(@DrawableRes val iconRes: Int?, val label: String) {
    CUSTOM(null, ""),
    THOUGHT(R.drawable.empty_icon, "这里还没有想法"),
    THOUGHT_SEARCH(R.drawable.empty_icon, "没有找到相关想法"),
    DIRECT(R.drawable.empty_icon, "还没有私信"),
    NOTIFICATION(R.drawable.empty_icon, "暂时没有通知"),
    PIN(R.drawable.empty_icon, "还没有置顶内容"),
    LIBRARY(R.drawable.empty_icon, "资料库还是空的"),
    RECRUIT(R.drawable.empty_icon, "暂时没有招募中的节点"),
    /**
     * Member search is the only state with its own icon.
     */
    MEMBER_SEARCH(R.drawable.placeholder_member_search, "没有找到相关成员"),
}
