/*
 * Optional title and content text, both null by default, Java-serializable.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable

data class Preview(
    val title: String? = null,
    val content: String? = null,
): Serializable
