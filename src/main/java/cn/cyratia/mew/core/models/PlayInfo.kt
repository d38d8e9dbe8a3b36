/*
 * Describes one playable stream; all fields default to empty or zero, and it is Java-serializable.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable

data class PlayInfo(
    val hash: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val totalBytes: Int = 0,
    val codec: String = "",
    val definition: String = "",
    val bitrate: Int = 0,
    val mainPlayUrl: String = "",
    val backupPlayUrl: String = ""
): Serializable
