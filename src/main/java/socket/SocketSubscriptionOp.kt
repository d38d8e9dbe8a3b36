package socket

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/** 订阅操作描述，包含操作类型与目标列表。 */
data class SocketSubscriptionOp(
    @SerializedName("op") val op: String = "set",
    @SerializedName("items") val items: List<String>
) : Serializable
