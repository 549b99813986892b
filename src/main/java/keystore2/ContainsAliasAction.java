/*
 * Answers whether the key store holds the alias carried by a KeyAlias. KeyManager.hasKey runs it
 * through withKeyStore, which loads the store first.
 */
package keystore2;

import app.crypto.KeyAlias;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.security.KeyStore;

public final class ContainsAliasAction extends Lambda<Boolean> implements Function1<KeyStore, Boolean> {
    public ContainsAliasAction(KeyAlias alias) {
        super(1);
        this.alias = alias;
    }

    public final Boolean invoke(KeyStore keyStore) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyStore, "keyStore");
        boolean contains = false;

        try {
            contains = keyStore.containsAlias(alias.alias);
        } catch (Throwable e) {
            // an unreadable keystore counts as not containing the alias
        }

        return contains;
    }

    /**
     * Only its alias string is read.
     */
    public final KeyAlias alias;
}
