package cn.cyratia.mew.core.models

import java.io.Serializable

/**
 * Private at file level, so only code in this file can use it.
 */
private data class GameProfile(
  val platforms: List<GamePlatform>
                       ) : Serializable
