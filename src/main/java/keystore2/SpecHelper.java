package keystore2;

/**
 * KeyManager's key-spec helper. Nothing calls a member of it: KeyGenerationTask builds the specs.
 */
public interface SpecHelper {
}
