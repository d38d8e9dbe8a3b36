/*
 * Defers reading a Gson element as a JsonObject until invoked.
 */
package app.routing

import com.google.gson.JsonElement
import com.google.gson.JsonObject

class JsonObjectThunk(private val element: JsonElement) : () -> JsonObject {
  override fun invoke() = element.asJsonObject
}
