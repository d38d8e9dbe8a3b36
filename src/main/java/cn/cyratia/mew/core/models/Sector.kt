/*
 * Immutable, Serializable sector value where every field except description has a default, so
 * Kotlin callers must always pass description.
 */
package cn.cyratia.mew.core.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The SerializedName annotations let Gson read sizeIcon and sizeText from either snake_case keys
 * such as size_icon or camelCase keys; other fields map by their own names.
 */
data class Sector(
    val id: String = "0",
    val color: String = "",
    val name: String = "",
    val sectorName: String = "",
    val description: String,
    val capacity: Int = 0,
    val count: Int = 0,
    val minimum: Int = 0,
    val size: String = "",
    @SerializedName("size_icon", alternate = ["sizeIcon"])
    val sizeIcon: String = "0",
    @SerializedName("size_text", alternate = ["sizeText"])
    val sizeText: String = "",
    val miniIcon: String? = null,
    val largeIcon: String? = null,
    val ringShape: String? = null,
    val selectWeight: Int = 0,
    val order: Int = 0,
    val requirement: String? = null,
    val createdAt: String = "",
    val updatedAt: String? = null) : Serializable
