/*
 * Type-checking helpers that run against a TypeCheckerState and its type system context.
 * hasDeepSupertypeMatch walks the supertype graph using the state's shared stack and visited set,
 * so it calls initialize before the walk and finish on each exit after it. isSubtypeCore compares
 * one level of constructors, levelOf ranks variances, and value reads a flag supplier.
 */
package types.core

import config.ConfigRegistry
import config.IntValueProvider

import flags.FlagSupplier

import typechecker.TypeCheckerState
import typechecker.Variance

object SupertypeChecker:IntValueProvider {

    /**
     * Ranks variance as OUT 1, IN 2, INVARIANT 3, and the when covers all three cases.
     */
    fun levelOf(variance: Variance): Int {
        return when (variance) {
            Variance.IN -> 2
            Variance.INVARIANT -> 3
            Variance.OUT -> 1
        }
    }


    /**
     * Returns true if [type] or any supertype reached through [processor]
     * is nullable and not dynamic, or is marked nullable.
     */
    fun hasDeepSupertypeMatch(
        state: TypeCheckerState,
        type: SimpleTypeMarker,
        processor: TypeCheckerState.SupertypeProcessor
    ): Boolean {
        with(state) {
            val context = typeSystemContext
            // The start type is tested before initialize, so this early return does not touch the
            // shared stack.
            if (context.isNullable(type) && !context.isDynamic(type) ||
                context.isMarkedNullable(type)) {
                return true
            }
            var supertypeProcessor: TypeCheckerState.SupertypeProcessor?
            initialize()
            val deque = stack!!
            val visitedTypes = visited!!
            deque.push(type)
            while (!deque.isEmpty()) {
                // Fails with an error once more than 1000 distinct types have been visited, which
                // bounds the walk.
                if (visitedTypes.size > 1000) {
                    error(("Too many supertypes for type: $type. " +
                            "Supertypes = ${visitedTypes.joinToString()}").toString()
                    )
                }
                val current = deque.pop()
                // A type already visited is skipped, so cycles in the supertype graph end.
                if (visitedTypes.add(current)) {
                    // A dynamic type is not expanded, and neither is any type when the caller
                    // passes Unchanged, because the processor becomes null and the loop moves on.
                    supertypeProcessor = if (context.isDynamic(current))
                        TypeCheckerState.SupertypeProcessor.Unchanged else processor
                    if (supertypeProcessor == TypeCheckerState.SupertypeProcessor.Unchanged) supertypeProcessor = null
                    if (supertypeProcessor == null) continue

                    for (supertype in context.supertypesOf(context.typeConstructorOfSimple(current))) {
                        // Each supertype goes through the processor first, and the processed type,
                        // not the raw one, is tested and queued.
                        val substituted = supertypeProcessor.process(state, supertype)
                        if (context.isNullable(substituted)
                            && !context.isDynamic(substituted)
                            || context.isMarkedNullable(substituted)) {
                            //  has supertype match, end processing
                            finish()
                            return true
                        }
                        deque.add(substituted)
                    }
                }
            }
            // This finish pairs with initialize, as does the one before the early return inside
            // the loop.
            finish()
            return false
        }
    }

    override fun value(): Any {
        val registry = ConfigRegistry.current
        return FlagSupplier.instance.value().read()
    }

    /**
     * True for Any, false for dynamic types, true for captured types when
     * subtype matching is allowed; otherwise compares the type constructors.
     */
    fun isSubtypeCore(
        state: TypeCheckerState,
        subType: SimpleTypeMarker,
        constructor: TypeConstructorMarker
    ): Boolean {
        with(state) {
            val context = typeSystemContext
            if (context.isAny(subType)) return true
            if (context.isDynamic(subType)) return false
            // Order matters: Any passes before the dynamic check, and a captured type passes only
            // while the state allows subtype matching.
            if (allowSubtypeMatch && context.isCapturedType(subType)) return true
            return context.areEqualConstructors(context.typeConstructorOfSimple(subType), constructor)
        }
    }

}
