/*
 * Node and sector target of a migration; Gson maps the two ids to the named JSON keys, and message
 * may be null.
 */
package cn.cyratia.mew.core.models

import app.routing.RuntimeAnnotation
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NodeMigrationMeta(
    @SerializedName("nodeId")
    val nodeId: String,
    @SerializedName("sectorId")
    val sectorId: String,
    @RuntimeAnnotation
    val message: String? = null,
) : Serializable
