/*
 * Gson target for onNodeRequestPermission messages: a node and request type.
 */
package webview

import com.google.gson.annotations.SerializedName

data class NodeRequestPermissionReceive(
    @SerializedName("type") val type: String?,
    @SerializedName("nodeId") val nodeId: String?
)
