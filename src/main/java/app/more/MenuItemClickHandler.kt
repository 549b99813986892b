/*
 * Dispatches taps on the More screen by the item's numeric type. Types 0 and 5 open activities,
 * type 1 toggles biometrics through the SDK pin runner, and type 2 launches the PIN change flow
 * through HomeActivity. Type 4 shows a removal confirmation dialog, and type 7 asks the fragment
 * listener to log out. Type 3 starts an account migration before the when runs, and the when has
 * no further action for 3. Types 1 and 2 only act when SdkConfig reports accounts in the
 * fragment's repository.
 */
package app.more

import accounts.AccountUtils
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.approve2.AccountDialogClickListener
import auth.AuthMethod as AuthType
import app.client.SdkManager
import com.efgbank.digitalkey.R
import com.alrenix.mobileapp.ui.home.HomeActivity
import com.alrenix.mobileapp.ui.more.MoreAccountSettingActivity
import com.alrenix.mobileapp.ui.sdkpin.SdkPinActivity
import app.core.SdkConfig
import errorreporting.Logger2
import app.more2.MoreDataItem
import com.alrenix.sdkpin.SdkPin as SdkUtils
import app.more.AccountMigrator as MigrationManager
import accounts.fragment.ButtonMarginListener
import app.pin.PinAction
import account.AuthTypeProvider as SdkServices

class MenuItemClickHandler(private val fragment: MoreFragment) :
  (MoreDataItem, Int) -> Unit {

  override fun invoke(item: MoreDataItem, position: Int) {

    val context = fragment.context
    // Because the when branch for 3 is empty, this migration call is all that type 3 does.
    if (item.type == 3) {
      MigrationManager(false, null).startMigration(context)
    }
    when (item.type) {
      // external link
      0 -> {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item.url))
        fragment.startActivity(intent)
      }
      // biometrics switch
      1 -> {
        if (!SdkConfig.hasAccounts(fragment.accountsRepository)) {
          Logger2.warn("TYPE_SWITCH without custom pin enabled")
        } else {
          // The !! throws if a switch item carries no boolean. The SDK is called only when this
          // preference differs from current biometric availability. For example, preference true
          // with biometrics available only logs a warning.
          val preferencePinEnabled = item.preferenceBoolean!!
          val sdkServices =
            SdkManager.createClient().storageHelper as SdkServices
          val pinEnabled =
            sdkServices.availableAuthTypes.contains(AuthType.BIOMETRICS)
          if (preferencePinEnabled != pinEnabled) {
            val pinUtils = SdkUtils.migrationRunner
            // Availability is read again from a fresh client. When it is available, resetSdk runs
            // with EnablePinCallback; otherwise activateBiometrics runs with DisablePinCallback. A
            // null migrationRunner skips both calls.
            if ((SdkManager.createClient().storageHelper as SdkServices).availableAuthTypes
                .contains(AuthType.BIOMETRICS)
            ) {
              pinUtils?.resetSdk(fragment.requireActivity(),
                  EnablePinCallback(fragment))
            } else {
              pinUtils?.activateBiometrics(fragment.requireActivity(),
                  DisablePinCallback(fragment))
            }
          } else {
            Logger2.warn("TYPE_SWITCH without custom pin enabled")
          }
        }
      }
      // change pin
      2 -> {
        if (!SdkConfig.hasAccounts(fragment.accountsRepository)) {
          Logger2.warn("TYPE_ACTION without custom pin enabled")
        } else {
          // This cast is outside any try, so hosting the fragment in another activity throws here.
          val activity = fragment.context as HomeActivity
          val intent = Intent(activity, SdkPinActivity::class.java)
          intent.putExtra("MODE_KEY", PinAction.VERIFY_TO_CHANGE_PIN)
          (fragment.context as HomeActivity).sdkPinLauncher.launch(intent)
        }
      }
      // account removal
      4 -> try {
        // Finding the account and building the dialog both sit inside the try. Any Exception is
        // logged and no dialog appears.
        val account =
          AccountUtils.firstAccount(fragment.accountsRepository.accounts)
        val dialog = AlertDialog.Builder(fragment.requireContext(),
            R.style.FtAppTheme_Dialog_Alert)
            .setTitle(R.string.confirm)
            .setMessage(R.string.alert_remove_account_msg)
            .setNegativeButton(R.string.cancel_account_removal,
                DialogInterface.OnClickListener { _, _ -> })
            .setPositiveButton(R.string.yes, AccountDialogClickListener(
                account, fragment, 1))
            .create()
        // The listener is set before show() so it is in place when the dialog is displayed.
        dialog.setOnShowListener(ButtonMarginListener.INSTANCE)
        dialog.show()
      } catch (e: Exception) {
        Logger2.error(e)
      }
      // account settings
      5 -> {
        val intent = Intent(fragment.context,
            MoreAccountSettingActivity::class.java)
        fragment.startActivity(intent)
        // After the settings activity starts, the listener is told to go back.
        fragment.listener.onBackRequested()
      }
      // logout
      7 -> fragment.listener.onLogoutRequested()
      3 -> {
      }
      6 -> {
      }
      else -> Logger2.warn("Unhandled item type: " + item.type)
    }
  }
}
