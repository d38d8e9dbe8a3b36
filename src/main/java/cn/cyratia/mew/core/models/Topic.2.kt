package cn.cyratia.mew.core.models

import java.util.Locale

fun findTopicColor(colorName: String): TopicColor? {
    return try {
        // Matching ignores case; names with no matching constant return null instead of throwing.
        enumValueOf<TopicColor>(colorName.uppercase(Locale.ENGLISH))
    } catch (e: Exception) {
        null
    }
}
