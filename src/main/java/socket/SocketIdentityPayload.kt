/*
 * Gson-mapped device identity holding a token, platform, active flag and optional push
 * credentials.
 */
package socket

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/** 设备标识载荷：平台、活跃状态与推送令牌等。 */
data class SocketIdentityPayload(
    @SerializedName("token") val token: String?,
    @SerializedName("platform") val platform: String = "android",
    @SerializedName("active") val active: Boolean?,
    @SerializedName("push") val push: SocketPushData? = null
) : Serializable {
    /**
     * The no-argument constructor sets platform to an empty string, not the "android" default, and
     * active to false.
     */
    constructor() : this(null, "", false, null)
}
