/*
 * Query interface over an abstract type model that answers questions about types, constructors,
 * arguments and parameters through opaque marker types. It also inherits the subtype query from
 * TypeRelation. SupertypeChecker reaches it as the state's typeSystemContext and chains several
 * queries in a fixed order: nullability, then dynamic checks, then constructor lookup, then
 * supertypes.
 */
package types.core

import typechecker.TypeCheckerState

interface TypeSystemContext : TypeRelation{

    fun typeConstructor(type: TypeMarker): TypeConstructorMarker

    /**
     * SupertypeChecker counts a marked-nullable type as a match even when it is dynamic.
     */
    fun isMarkedNullable(type: TypeMarker): Boolean

    fun isStarProjection(arg: TypeArgument): Boolean

    fun isDefinitelyNotNullable(type: TypeMarker): Boolean

    fun intersectTypes(types: List<TypeMarker>): TypeMarker

    fun isError(type: TypeMarker): Boolean

    fun isTypeVariableConstructor(type: TypeConstructorHolder): Boolean

    /**
     * In SupertypeChecker a dynamic type never counts as a nullable match, has no supertypes
     * expanded, and fails isSubtypeCore.
     */
    fun isDynamic(type: SimpleTypeMarker): Boolean
    fun getParameter(constructor: TypeConstructorMarker, index: Int): TypeParameterMarker
    fun typeParameterRef(holder: TypeConstructorHolder): TypeParameterRef
    fun isIntersection(type: TypeMarker): Boolean
    fun lowerBound(type: SimpleTypeMarker): SimpleTypeMarker
    fun argumentCount(list: TypedCollection): Int

    /**
     * isSubtypeCore returns true for Any before any other check, even before isDynamic.
     */
    fun isAny(type: TypeMarker): Boolean

    fun lowerBoundIfFlexible(type: TypeMarker): SimpleTypeMarker

    fun makeNullable(type: TypeMarker): TypeMarker
    fun getArgument(list: TypedCollection, index: Int): TypeArgument
    fun defaultType(holder: TypeConstructorHolder): TypeMarker
    fun argumentType(arg: TypeArgument): TypeMarker
    fun isDefinitelyNotNull(type: TypeMarker): Boolean
    fun supertypeProcessor(type: SimpleTypeMarker): TypeCheckerState.SupertypeProcessor
    fun typeParameterOf(projection: TypeProjection): TypeParameterMarker
    fun parameterIndex(parameter: TypeParameterMarker): Int
    fun isClassConstructor(holder: TypeConstructorHolder): Boolean
    fun asCapturedType(type: SimpleTypeMarker): CapturedTypeMarker
    fun asSimpleType(type: TypeMarker): SimpleTypeMarker
    fun isInlineClass(constructor: TypeConstructorMarker): Boolean
    fun withNullability(type: SimpleTypeMarker, nullable: Boolean): SimpleTypeMarker
    fun isIntersectionConstructor(constructor: TypeConstructorMarker): Boolean
    fun simpleTypeOf(kind: TypeKind): SimpleTypeMarker
    fun asTypeArgument(type: TypeMarker): TypeArgument
    /**
     * SupertypeChecker uses this constructor both to list supertypes and to compare against an
     * expected constructor.
     */
    fun typeConstructorOfSimple(type: SimpleTypeMarker): TypeConstructorMarker
    fun recordConstructor(type: SimpleTypeMarker, constructor: TypeConstructorMarker)
    fun alternateSimpleTypeOf(kind: TypeKind): SimpleTypeMarker
    fun withoutAnnotations(type: TypeMarker): TypeMarker
    fun constructorOf(type: SimpleTypeMarker): TypeConstructorHolder
    /**
     * argumentAt is overloaded for simple and general type markers, and Kotlin picks one by the
     * static type of the argument.
     */
    fun argumentAt(type: SimpleTypeMarker, index: Int): TypeArgument
    fun isEqualParameter(parameter: TypeParameterMarker, constructor: TypeConstructorMarker): Boolean
    fun lowerOrSelf(type: TypeMarker): SimpleTypeMarker
    fun argumentsOf(type: SimpleTypeMarker): TypedCollection
    /**
     * isSubtypeCore accepts a captured type outright only while the state allows subtype matching.
     */
    fun isCapturedType(type: SimpleTypeMarker): Boolean
    fun isAbstractClass(constructor: TypeConstructorMarker): Boolean
    fun projectionKindOf(arg: TypeArgument): Int
    fun isOpen(constructor: TypeConstructorMarker): Boolean
    fun parametersCount(constructor: TypeConstructorMarker): Int
    /**
     * Combined with isDynamic: only a nullable type that is not dynamic counts as a supertype
     * match.
     */
    fun isNullable(type: SimpleTypeMarker): Boolean
    fun typeSystemArgument(kind: TypeKind): TypeProjectionMarker
    fun isDenotable(constructor: TypeConstructorMarker): Boolean
    /**
     * Last step of isSubtypeCore, reached only after the Any, dynamic and captured checks fall
     * through.
     */
    fun areEqualConstructors(a: TypeConstructorMarker, b: TypeConstructorMarker): Boolean
    fun isTypeVariableSimple(type: SimpleTypeMarker): Boolean
    fun upperTypeOf(type: CapturedTypeMarker): SimpleTypeMarker
    /**
     * Each returned element is run through the caller's SupertypeProcessor before it is tested or
     * queued.
     */
    fun supertypesOf(constructor: TypeConstructorMarker): Collection<TypeMarker>

    fun isSingleClassifier(constructor: TypeConstructorMarker): Boolean

    fun isStarType(type: TypeMarker): Boolean

    fun isPrimitiveType(type: TypeMarker): Boolean
    fun argumentAt(type: TypeMarker, index: Int): TypeArgument
    fun supertypeSet(type: SimpleTypeMarker): Collection<TypeMarker>
    fun argumentCountOf(type: TypeMarker): Int
    fun asArgument(parameter: TypeParameterRef): TypeArgument
    fun typeKindOf(type: TypeMarker): TypeKind
    fun varianceOf(holder: TypeConstructorHolder): VarianceKind
    fun isNothing(type: SimpleTypeMarker): Boolean
    fun isCapture(constructor: TypeConstructorMarker): Boolean
}
