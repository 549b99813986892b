/*
 * Records one step of type alias expansion: the alias, its argument projections, a map from each
 * alias parameter to its argument, and a parent link to the enclosing expansion.
 * containsDescriptor walks that chain to tell whether an alias is already being expanded.
 */
package renbedor

import descriptors.TypeAliasDescriptor
import descriptors.TypeParameterDescriptor

internal class TypeAliasExpansion private constructor(
    val parent: TypeAliasExpansion?,
    val typeAliasDescriptor: TypeAliasDescriptor,
    val arguments: List<TypeProjection>,
    val substitution: Map<TypeParameterDescriptor, TypeProjection>
) {
    companion object {
        fun create(
            parent: TypeAliasExpansion?,
            typeAliasDescriptor: TypeAliasDescriptor,
            arguments: List<TypeProjection>
        ): TypeAliasExpansion {
            // Pairs each type parameter of the alias with the argument at the same position
            val argumentsMap = typeAliasDescriptor.typeConstructor.parameters.map(TypeParameterDescriptor::a).zip(arguments).toMap()
            return TypeAliasExpansion(parent, typeAliasDescriptor, arguments, argumentsMap)
        }
    }

    /**
     * A null parent ends the walk with false.
     */
    fun containsDescriptor(descriptor: TypeAliasDescriptor) =
            typeAliasDescriptor == descriptor || parent?.containsDescriptor(descriptor) ?: false
}
