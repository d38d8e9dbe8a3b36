/*
 * Serializable game account entry whose four fields are all nullable and lack defaults.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable

data class GamePlatform(
  val gameId: String?,
  val name: String?,
  val platform: String?,
  val server: String?
                       ) : Serializable
