package container;

/**
 * The enrollment and device-integrity API that the SDK client hands out; SdkContext implements it.
 * The callers reach its members through SdkContext, so the type itself declares none.
 */
public interface ServiceLocator {
}
