/*
 * Stores users in a LiveMap and merges an incoming user into any cached user under the same key,
 * in both put and putAll, instead of replacing it. The merge constructs a new User through
 * reflection on the first constructor, reading each argument from the new user's same-named
 * property.
 */
package app.cache

import app.routing.LiveMap
import app.routing.RuntimeAnnotation
import cn.cyratia.mew.core.models.User
import kotlin.reflect.KParameter
import kotlin.reflect.full.memberProperties

class UserCache : LiveMap<User>() {
    override fun put(key: String, value: User) {
        val oldValue = map[key]
        // With nothing cached, the incoming user is stored unchanged.
        val newValue = if (oldValue != null) mergeFields(oldValue, value) else value
        super.put(key, newValue)
    }

    override fun putAll(map: Map<out String, User>) {
        update {
            val updateMap = map.mapValues { (key, value) ->
                val oldValue = this.map[key]
                if (oldValue != null) mergeFields(oldValue, value) else value
            }
            it.putAll(updateMap)
        }
    }

    // Rebuilds the user from the new value, falling back to the cached value for
    // null parameters marked with RuntimeAnnotation.
    private fun mergeFields(oldValue: User, value: User): User {
        val constructor = User::class.constructors.first()
        val constructorParams = constructor.parameters
        val properties = User::class.memberProperties
        val newParams = mutableMapOf<KParameter, Any?>()
        for (parameter in constructorParams) {
            // Fails with IllegalStateException when a constructor parameter has no matching
            // property.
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
            // Example: an annotated field null in the new user but set in the cached one keeps the
            // cached value.
            if (runtimeAnnotation && propertyValue == null) {
                propertyValue = oldPropertyValue
            }
            // A null optional argument is omitted so callBy falls back to its default.
            if (parameter.isOptional && propertyValue == null) {
                continue
            }
            newParams[parameter] = propertyValue
        }
        return constructor.callBy(newParams)
    }

}
