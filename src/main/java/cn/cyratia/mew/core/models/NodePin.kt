/*
 * Serializable pinned thought in a node, whose stored color and icon names are resolved through
 * findPinColor and findPinIcon.
 */
package cn.cyratia.mew.core.models

import android.graphics.Color
import java.io.Serializable

data class NodePin(
    val nodeId: String,
    val thoughtId: String,
    val seq: String,
    val color: String,
    val icon: String,
    val title: String?= null,

    val user: String,

    override val objects: Objects? = null

) : WithObjectsTrait, Serializable {
    /**
     * Falls back to black when the name matches no PinColor constant.
     */
    val colorValue: Int
        get() = findPinColor(color)?.color ?: Color.BLACK

    /**
     * Null when the name matches no PinIcon constant.
     */
    val iconResource: Int?
        get() = findPinIcon(icon)?.resource
}
