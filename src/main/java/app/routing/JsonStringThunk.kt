/*
 * Defers reading a Gson element as a String until invoked.
 */
package app.routing

import com.google.gson.JsonElement

class JsonStringThunk(private val element: JsonElement) : () -> String {
  override fun invoke() = element.asString
}
