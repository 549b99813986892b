/*
 * Checks that a function's declared return type is one particular built-in type. Each nested
 * object fixes the expected type and the message text. The expected type is built from the checked
 * function's own built-ins at each call, and is then compared with equality.
 */
package app.typecheck

import builtins.KotlinBuiltIns
import builtins.PrimitiveType
import descriptors.FunctionDescriptor
import descriptorutil.builtIns
import renbedor.KotlinType

sealed class ReturnTypeChecker(
    description: String,
    val typeProvider: (KotlinBuiltIns) -> KotlinType
) : TypeChecker {

    /**
     * For example, IntReturnType gives "must return Int".
     */
    override val message: String = "must return " + description

    // Passes when the declared return type equals the expected type taken from the function's built-ins
    override fun checkReturnType(functionDescriptor: FunctionDescriptor) =
        functionDescriptor.returnType == typeProvider(functionDescriptor.builtIns)

    object UnitReturnType : ReturnTypeChecker("Unit", { it.unitType })
    object BooleanReturnType : ReturnTypeChecker("Boolean", { it.getPrimitiveType(PrimitiveType.BOOLEAN) })
    object IntReturnType : ReturnTypeChecker("Int", { it.intType })
}
