package socket

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/** 推送凭据信息（设备 Token 与厂商标识）。 */
data class SocketPushData(
    @SerializedName("token") val token: String = "",
    @SerializedName("vendor") val vendor: String = "",
) : Serializable
