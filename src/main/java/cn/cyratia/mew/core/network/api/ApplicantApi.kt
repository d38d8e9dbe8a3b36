/*
 * Declares a Retrofit suspend call that posts a node migration application to the applications
 * endpoint and reads the reply as a PageList of NodeMigration.
 */
package cn.cyratia.mew.core.network.api

import cn.cyratia.mew.core.models.NodeMigration
import cn.cyratia.mew.core.models.NodeMigrationMeta
import com.google.gson.annotations.SerializedName
import retrofit2.http.Body
import retrofit2.http.POST
import socket.PageList

interface ApplicantApi {
    // 申请相关
    @POST("/api/v1/applications")
    suspend fun sendNodeMigrationRequest(
        @Body params: NodeMigrationRequest
    ): PageList<NodeMigration>

    /**
     * Callers usually pass only meta, since type defaults to migrateNodeToSector.
     */
    data class NodeMigrationRequest(
        @SerializedName("meta") val meta: NodeMigrationMeta,
        @SerializedName("type") val type: String? = "migrateNodeToSector"
    )
}
