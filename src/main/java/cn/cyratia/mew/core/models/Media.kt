/*
 * Holds an uploaded or local image or video with its size and playback data, and builds image URLs
 * by adding a resize suffix to the base url.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable
import kotlin.math.ceil

data class Media(
    val id: String = "0",
    val type: String = "",
    val totalBytes: Int = 0,
    val volcType: Int = 0,
    val width: Int = 0,
    val height: Int = 0,
    val url: String = "",
    val thumbnail: String? = null,
    val createdAt: String = "",
    val updatedAt: String? = null,

    val primaryColor: String? = null,
    val frames: Int? = null,
    val duration: Double? = null,
    val playList: Map<String, PlayInfo>? = null
) : Serializable {
    // Longer edge scaled so that the shorter edge is 680
    private val optimizedSize: Int = when {
        // Scales by the aspect ratio, rounding up: 1000x500 gives ceil(2.0*680) = 1360.
        width > height -> ceil(width / height.toDouble() * 680).toInt()
        height > width -> ceil(height / width.toDouble() * 680).toInt()
        else -> 680
    }

    fun resizeUrl(size: Int) = url + "~tplv-c226mjqywu-size:${size}.image"

    /**
     * The getter rebuilds the string on each access, but optimizedSize is fixed once at
     * construction.
     */
    val optimizedUrl: String
        get() = resizeUrl(optimizedSize)

    val smallUrl: String
        get() = url + "~tplv-c226mjqywu-small.image"

    companion object {
        /**
         * A fresh snowflake id and the local path as url; width and height stay 0, so
         * optimizedSize is 680.
         */
        fun createLocalImage(path: String): Media {
            return Media(nextSnowflake(), "image", volcType = 1, url = path)
        }

        fun createLocalVideo(path: String): Media {
            return Media(nextSnowflake(), "video", volcType = 2, url = path)
        }
    }
}
