/*
 * Runs as the update callback on a map of cached directs keyed by id. For each direct in the page,
 * it either stores the direct or rebuilds it from the first constructor by reflection.
 */
package app.actions

import app.routing.RuntimeAnnotation
import cn.cyratia.mew.core.models.Direct
import socket.PageList
import kotlin.reflect.full.memberProperties

// Merges each incoming direct into the cached one; parameters marked with RuntimeAnnotation
// keep the cached value when the incoming one is null.
class DirectMapper(private val pageList: PageList<Direct>) : (MutableMap<String, Any?>) -> Unit {
  override fun invoke(map: MutableMap<String, Any?>) {
    for (entry in pageList.entries) {
      // When no direct is cached under this id, the elvis falls back to storing the incoming
      // direct unchanged.
      map[entry.id] = entry.let { value ->
        map[entry.id]?.let { oldValue ->
          Direct::class.constructors.first()
            .callBy(
              Direct::class.constructors.first().parameters.map { parameter ->
                parameter to (
                  (Direct::class.memberProperties.find { it.name == parameter.name }
                    ?: throw IllegalStateException("Could not find corresponding property for parameter ${parameter.name}: ${parameter.type}. parameters=${Direct::class.constructors.first().parameters.map { it.name }}, properties=${Direct::class.memberProperties.map { it.name }}")
                    ).let { property ->
                      val new = property.getter.call(value)
                      val old = property.getter.call(oldValue)
                      // Example: for an annotated parameter whose new value is null and old value
                      // is "x", the rebuilt direct keeps "x". An unannotated parameter gets null,
                      // which the filter below drops if the parameter is optional, so its default
                      // applies.
                      if (parameter.annotations.any { it is RuntimeAnnotation } && new == null) old else new
                    }
                  )
              }
                .filterNot { it.first.isOptional && it.second == null }
                .toMap()
            )
        } ?: value
      }
    }
  }
}
