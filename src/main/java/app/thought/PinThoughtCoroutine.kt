/*
 * Sends a pin request for a card to the node of the host's current zone, then shows a success
 * message on the host's menu callback.
 */
package app.thought

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.PinColor
import cn.cyratia.mew.core.models.PinIcon
import cn.cyratia.mew.core.network.api.NodeApi
import java.util.Locale
import socket.Service

internal suspend fun pinThought(
    thisActivity: ThoughtMenuHost,
    card: String,
    color: PinColor,
    icon: PinIcon,
    text: String
) {
    // Enum names are lowercased with Locale.ENGLISH, so the device locale cannot change the values
    // sent; without a dataSource no request is made.
    thisActivity.dataSource?.let { zone ->
        Service.nodeApi().pin(
            zone.nodeId,
            card,
            NodeApi.PinRequest(
                color.name.lowercase(Locale.ENGLISH),
                icon.name.lowercase(Locale.ENGLISH),
                text
            )
        )
    }
    thisActivity.menuCallback?.showSuccess("已置顶想法", 1500L)
}
