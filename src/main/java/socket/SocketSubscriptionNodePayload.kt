package socket

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/** 节点订阅指令载体。 */
data class SocketSubscriptionNodePayload(
    @SerializedName("node") val node: SocketSubscriptionOp
) : Serializable
