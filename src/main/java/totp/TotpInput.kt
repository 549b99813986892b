package totp

/**
 * The enrollment credential sent with the first TOTP: [name] is its body key, [value] the code.
 * An activation code goes as activation_code, any other code as activation_code_short (the keys
 * the multi-enroll body uses for the same two credentials).
 */
sealed class TotpInput(val name: String, val value: String) {
    class Activation(value: String) : TotpInput("activation_code", value)

    class Other(value: String) : TotpInput("activation_code_short", value)
}
