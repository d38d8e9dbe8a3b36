/*
 * Serializable link-preview model in which only id and url are non-null, each with a default;
 * every other field defaults to null.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable

data class Embed(
  val id: String = "0",
  val url: String = "",
  val title: String? = null,
  val description: String? = null,
  val thumbnail: String? = null,
  val content: String? = null,
  val color: String? = null,
  val provider: String? = null,
  val width: Int? = null,
  val height: Int? = null,
  val creator: String? = null
) : Serializable
