package cn.cyratia.mew.core.models

import java.io.Serializable

/**
 * Internal: only the profile parser (parseProfile in UserKt) reads it.
 */
internal data class GameProfile(
  val platforms: List<GamePlatform>
                       ) : Serializable
