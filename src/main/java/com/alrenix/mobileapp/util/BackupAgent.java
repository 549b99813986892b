/*
 * Backs up and restores accounts by handing both jobs to the shared AccountsBackupAgent helper,
 * passing this agent as the context. A failed backup is recorded with Crashlytics before its
 * IOException reaches the backup framework. Restore errors propagate without being recorded.
 */
package com.alrenix.mobileapp.util;

import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;

import app.client.AccountsBackupAgent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;

public class BackupAgent extends android.app.backup.BackupAgent {

  @Override
  public final void onBackup(
      ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState)
      throws IOException {
    try {
      AccountsBackupAgent.helper.backupAccounts(this, data);
    } catch (IOException e) {
      // Report the failure, then let the backup framework see it as well.
      FirebaseCrashlytics.getInstance().recordException(e);
      // Rethrowing keeps the framework's view of the backup as failed, so the failure is not only
      // logged.
      throw e;
    }
  }

  @Override
  public final void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState)
      throws IOException {
    AccountsBackupAgent.helper.restoreAccounts(this, data);
  }
}
