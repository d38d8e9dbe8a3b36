/*
 * Retrofit endpoints for push notification settings, one global and one per node. Each PATCH
 * shares its path and model type with the matching GET, so a fetched object can be changed and
 * sent back, and the server's resulting settings are returned.
 */
package cn.cyratia.mew.core.network.api

import cn.cyratia.mew.core.models.NodePushSetting
import cn.cyratia.mew.core.models.UserSettings

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

interface SettingApi {

  // 获取全局推送通知设置
  @GET("/api/v1/users/@me/push-setting")
  suspend fun getGlobalPushSetting(): UserSettings

  // 修改全局推送通知
  @PATCH("/api/v1/users/@me/push-setting")
  suspend fun updateGlobalPushSettings(
    @Body req: UserSettings
  ): UserSettings

  // 获取节点推送通知设置
  @GET("/api/v1/users/@me/nodes/{node}/push-setting")
  suspend fun getNodePushSettings(
    @Path("node") nodeId: String
  ): NodePushSetting

  // 修改节点推送通知设置
  @PATCH("/api/v1/users/@me/nodes/{node}/push-setting")
  suspend fun updateNodePushSettings(
    @Path("node") nodeId: String,
    @Body req: NodePushSetting
  ): NodePushSetting


}
