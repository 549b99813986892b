/*
 * Holds a class reference as a constant and builds the matching non-null KClass type for a module.
 * A value is either a local class whose type is already known, or a class id with an array depth.
 * getType resolves the latter across module dependencies, replaces type arguments with star
 * projections and wraps the result in Array once per dimension. An unresolved class yields an
 * error value used as the type argument instead of throwing.
 */
package constant.values

import builtins.StandardNames
import descriptors.ModuleDescriptor
import descriptors.findClassAcrossModuleDependencies
import errors.ErrorValueKind
import errors.ErrorValues
import names.ClassId
import renbedor.KotlinType
import renbedor.KotlinTypeFactory
import renbedor.TypeAttributes
import renbedor.TypeProjectionImpl
import util.PermissionUtils

class KClassValue : ConstantValue<KClassValue.Value> {
    sealed class Value {
        data class LocalClass(val type: KotlinType) : Value()

        data class NormalClass(val value: ArrayClassInfo) : Value()
    }

    constructor(value: Value) : super(value)

    constructor(arrayClassInfo: ArrayClassInfo) : this(
        Value.NormalClass(
            value = arrayClassInfo
        )
    )

    /**
     * An arrayDimensions of 0 refers to the class itself rather than an array of it.
     */
    constructor(
        classId: ClassId,
        arrayDimensions: Int
    ) : this(ArrayClassInfo(classId, arrayDimensions))

    override fun getType(module: ModuleDescriptor): KotlinType {
        val builtIns = module.builtIns
        val kClass = builtIns.getBuiltInClassByFqName(StandardNames.FqNames.kClass.toSafe())

        val kTypeProjection = when (value) {
            is Value.LocalClass -> value.type
            is Value.NormalClass -> {
                val (classId, arrayDimensions) = value.value
                val descriptor = findClassAcrossModuleDependencies(
                    module,
                    classId
                )
                if (descriptor == null) {
                    // The error keeps the class id and dimension count as text, so the unresolved
                    // reference stays identifiable.
                    ErrorValues.create(
                        ErrorValueKind.UNRESOLVED_KCLASS_CONSTANT_VALUE,
                        classId.toString(), arrayDimensions.toString()
                    )
                } else {
                    // Example with List and 2 dimensions: List<*> becomes Array<List<*>>, then
                    // Array<Array<List<*>>>, giving KClass<Array<Array<List<*>>>>.
                    var type: KotlinType = PermissionUtils.replaceArgumentsWithStarProjections(descriptor.defaultType)
                    // Wrap the class type once per array dimension
                    repeat(arrayDimensions) {
                        type = module.builtIns.getArrayType(type)
                    }
                    type
                }
            }
        }
        // The KClass type takes exactly one projection, the resolved, local or error type, and
        // carries no attributes.
        return KotlinTypeFactory.simpleNotNullType(
            TypeAttributes.Empty,
            kClass,
            listOf(TypeProjectionImpl(kTypeProjection))
        )
    }
}
