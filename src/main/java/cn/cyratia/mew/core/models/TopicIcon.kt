/*
 * Serializable topic icon settings whose getters derive a preset image URL from name and a color
 * int from the color string.
 */
package cn.cyratia.mew.core.models

import android.graphics.Color
import java.io.Serializable

data class TopicIcon(
    val color: String = "",
    val customize: Boolean = false,
    val name: String = "",
    val size: String = "",
) : Serializable {
    val url
        get() =
            "https://cdn.topics.example/spacelize/preset/icons/" + name + ".png"
    val colorValue: Int
        get() {
            // Falls back to black when no topic color matches.
            return findTopicColor(color)?.color ?: Color.BLACK
        }
}
