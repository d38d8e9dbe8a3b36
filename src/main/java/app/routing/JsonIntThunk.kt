/*
 * Defers reading a Gson element as an Int until invoked.
 */
package app.routing

import com.google.gson.JsonElement

class JsonIntThunk(private val element: JsonElement) : () -> Int {
  override fun invoke() = element.asInt
}
