/*
 * Stores thoughts in a LiveMap, but a put for a key already present merges the new thought into
 * the cached one rather than replacing it, for single and bulk puts alike. The merge rebuilds a
 * Thought by reflection, calling the first constructor with each parameter's value read from the
 * same-named property.
 */
package app.cache

import app.routing.LiveMap
import app.routing.RuntimeAnnotation
import cn.cyratia.mew.core.models.Thought
import kotlin.reflect.KParameter
import kotlin.reflect.full.memberProperties

class ThoughtCache : LiveMap<Thought>() {
    override fun put(key: String, value: Thought) {
        val oldValue = map[key]
        val newValue = if (oldValue != null) mergeFields(oldValue, value) else value
        super.put(key, newValue)
    }

    override fun putAll(map: Map<out String, Thought>) {
        update {
            val updateMap = map.mapValues { (key, value) ->
                val oldValue = this.map[key]
                if (oldValue != null) mergeFields(oldValue, value) else value
            }
            it.putAll(updateMap)
        }
    }

    // Rebuilds the thought from the new value, falling back to the cached value for
    // null parameters marked with RuntimeAnnotation.
    private fun mergeFields(oldValue: Thought, value: Thought): Thought {
        val constructor = Thought::class.constructors.first()
        val constructorParams = constructor.parameters
        val properties = Thought::class.memberProperties
        val newParams = mutableMapOf<KParameter, Any?>()
        for (parameter in constructorParams) {
            // A parameter with no same-named property throws, naming both lists.
            val property = properties.firstOrNull {
                it.name == parameter.name
            } ?: throw IllegalStateException(
                "Could not find corresponding property for parameter ${parameter.name}: ${parameter.type}. " +
                        "parameters=${constructorParams.map { it.name }}, properties=${properties.map { it.name }}")
            var propertyValue = property.getter.call(value)
            val oldPropertyValue = property.getter.call(oldValue)
            val runtimeAnnotation = parameter.annotations.any { annotation ->
                annotation is RuntimeAnnotation
            }
            // For example, an annotated field that is null in the new thought but set in the
            // cached one keeps the cached value, while an unannotated null stays null.
            if (runtimeAnnotation && propertyValue == null) {
                propertyValue = oldPropertyValue
            }
            // Leaving out an optional parameter lets callBy use its default value.
            if (parameter.isOptional && propertyValue == null) {
                continue
            }
            newParams[parameter] = propertyValue
        }
        return constructor.callBy(newParams)
    }
}
