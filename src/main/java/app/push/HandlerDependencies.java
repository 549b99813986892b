/*
 * Immutable group of the three collaborators that NotificationHandler's constructor takes besides
 * the message Bundle: the broadcast sender, the account repository and the account mapper.
 */
package app.push;

import app.auth2.IntentSender;

import accounts.AccountRepository;
import accounts.UnsupportedAccountMapper;

public final class HandlerDependencies {

    public final IntentSender broadcastHelper;

    public final AccountRepository sqlDb;

    public final UnsupportedAccountMapper helper;
    public HandlerDependencies(IntentSender broadcastHelper,
                               AccountRepository sqlDb,
                               UnsupportedAccountMapper helper) {
        this.broadcastHelper = broadcastHelper;
        this.sqlDb = sqlDb;
        this.helper = helper;
    }
}
