/*
 * Lists the built-in stickers. Each one has a display title, a longer description and an Android
 * drawable resource ID for its icon.
 */
package cn.cyratia.mew.core.models

import cn.cyratia.mew.R

/**
 * Constant names are the keys that findSticker matches after upper-casing a stamp's stickerName.
 * Renaming a constant makes stamps stored under the old name resolve to empty text and icon 0.
 */
enum class Sticker(val title: String, val description: String, val icon: Int) {
  COMFORT(title = "你需要安慰", description = "你需要安慰", icon = R.drawable.sticker_comfort),
  HELPFUL(title = "大有帮助", description = "帮大忙了，谢谢你！", icon = R.drawable.sticker_helpful),
  KUSA(title = "很艹", description = "草，一种植物", icon = R.drawable.sticker_kusa),
  LIKE(title = "非常OK", description = "赞，最单纯的赞", icon = R.drawable.sticker_like),
  NIUBI(title = "太牛逼了", description = "太牛了，牛大了", icon = R.drawable.sticker_niubi),
  SALUTE(title = "向你致敬", description = "我向你敬礼，salute", icon = R.drawable.sticker_salute),
  LANCE(title = "吃我一矛", description = "我一点都不羡慕", icon = R.drawable.sticker_lance),
  OKASHII(title = "你不对劲", description = "嚯！你不对劲", icon = R.drawable.sticker_okashii),
  QUESTION(title = "¿", description = "？？？？", icon = R.drawable.sticker_question),
  AZ(title = "啊这", description = "............", icon = R.drawable.sticker_az),
  UHHUH(title = "嗯哼~", description = "你看看你~", icon = R.drawable.sticker_uhhuh),
  TEAR(title = "落泪了", description = "泪，流了下来", icon = R.drawable.sticker_tear);
}
