/*
 * Pairs a serializable reaction stamp with the Sticker whose constant name matches its
 * stickerName, ignoring case. Title, description and icon are derived lazily.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable
import java.util.Locale

fun findSticker(stickerName: String): Sticker? {
  try {
    // Locale.ENGLISH keeps upper-casing independent of the device locale. Names with no matching
    // constant make valueOf throw, which ends as null.
    return Sticker.valueOf(stickerName.uppercase(Locale.ENGLISH))
  } catch (e: Exception) {
    // Do nothing;
  }
  return null
}

data class Stamp(
  val id: String = "0",
  val stickerName: String = "",
  val url: String = "",
  val width: Int = 0,
  val height: Int = 0
) : Serializable {
  val name by lazy {
    findSticker(stickerName)?.title ?: ""
  }

  val description by lazy {
    findSticker(stickerName)?.description ?: ""
  }

  val icon by lazy {
    findSticker(stickerName)?.icon ?: 0
  }
}
