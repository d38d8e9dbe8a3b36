/*
 * Holds one push registration's platform name and registration id, both nullable.
 */
package app.push

data class PushToken(
  val platform: String?,
  val regId: String?,
)
