package signing

/**
 * What an SDK operation flow declares about itself (SDKOperationFlow and its subclasses):
 * isBlockable - while it runs it sets the SDK's loading flag, and other operations are refused;
 * requiresUnlock - it runs only while the SDK is unlocked (presence verified).
 */
interface OperationPolicy {
    val isBlockable: Boolean
    val requiresUnlock: Boolean
}
