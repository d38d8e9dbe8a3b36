/*
 * Gson target for onNavBackBtn messages; a missing nodeId stays null.
 */
package webview

import com.google.gson.annotations.SerializedName

data class NavBackBtnReceive(
    @SerializedName("nodeId") val nodeId: String?
)
