package keystore2;

import app.crypto.KeyAlias;

import dh.l_2;

import eh.k_2;

import java.security.KeyStore;

public final class ContainsAliasAction extends k_2<Boolean> implements l_2<KeyStore, Boolean> {
    public ContainsAliasAction(KeyAlias alias) {
        super(1);
        this.alias = alias;
    }

    public final Boolean invoke(KeyStore keyStore) {
        eh.i_2.i(keyStore, "keyStore");
        // Stays false if containsAlias throws. KeyGenerationTask then goes on to try to create the
        // key.
        boolean contains = false;

        try {
            contains = keyStore.containsAlias(alias.alias);
        } catch (Throwable e) {
            // an unreadable keystore counts as not containing the alias
        }

        return contains;
    }

    public final KeyAlias alias;
}
