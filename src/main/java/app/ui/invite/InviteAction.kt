/*
 * Defines three invite actions, each exposing title, subtitle and icon resource as Lazy values.
 * They are built through PushSettingsPage.lazyInit from the private when-blocks below.
 */
package app.ui.invite

import cn.cyratia.mew.R
import settings.PushSettingsPage

enum class InviteAction {
    COPY,
    ENTER,
    REQUEST
    ;

    val title: Lazy<String> = PushSettingsPage.lazyInit { titleText() }

    val subtitle: Lazy<String> = PushSettingsPage.lazyInit { subtitleText() }

    val iconRes: Lazy<Int> = PushSettingsPage.lazyInit { icon() }

    // The texts are picked in functions: enum entries can't be read while the entries are built.
    private fun titleText() =
        when (this) {
            COPY -> "复制链接"
            ENTER -> "进入据点"
            REQUEST -> "申请加入"
        }

    private fun subtitleText() =
        when (this) {
            COPY -> "Copy Link"
            ENTER -> "Enter"
            REQUEST -> "Request Permission"
        }

    private fun icon() =
        when (this) {
            COPY -> R.drawable.ic_copy_link
            // ENTER and REQUEST share the arrow icon; only COPY has its own.
            ENTER, REQUEST -> R.drawable.ic_right_arrow
        }
}
