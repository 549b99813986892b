/*
 * Shows the walkthrough's permissions page with three check rows, for location, Bluetooth and
 * nearby devices, and keeps their states in line with AdaptiveAvailability's results.
 * updateCheckStates does the redraw; it runs on each resume, when a permission request returns and
 * when the denied-permission dialog closes. onViewCreated attaches the rows' check listeners and
 * starts collecting settings in the view's lifecycle scope. onDestroy records that the permissions
 * page has been seen.
 */
package adaptive.availability;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import androidx.lifecycle.LifecycleOwnerKt;
import app.permissions.DialogUtils;
import app.security.PreferenceStore;
import app.ui.PermissionsSlideBinding;
import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.util.widget.CompletableCheckView;
import androidx.activity.result.contract.ActivityResultContracts;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import runtime.Checks;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import common.ScanResultFilter;

import java.util.Map;
import java.util.Set;

public final class PermissionsFragment extends PermissionsFragmentBase {
  public static final int INIT_MARKER;
  /**
   * Not assigned in this class; it must be set before onDestroy, whose getter throws while it is
   * null.
   */
  public PreferenceStore storageHelper;
  /**
   * Set in onCreateView; getBinding throws before that.
   */
  public PermissionsSlideBinding binding;
  /**
   * Builds its own PreferenceStore from the context instead of using storageHelper, so its first
   * access needs the fragment attached but not storageHelper set.
   */
  public final Lazy viewModelLazy;
  public final androidx.activity.result.ActivityResultLauncher permissionLauncher;

  static {
    INIT_MARKER = 0;
  }

  public PermissionsFragment() {
    final class ViewModelInitializer extends Lambda implements Function0 {
      public ViewModelInitializer() {
        super(0);
      }

      @Override
      public final Object invoke() {
        return new AdaptiveAvailability(PermissionsFragment.this.requireContext(), new PreferenceStore(PermissionsFragment.this.requireContext()));
      }
    }
    viewModelLazy = LazyKt.lazy(new ViewModelInitializer());
    // Created in the constructor, so it exists before any lifecycle callback runs. The result
    // callback (a lost R8 lambda) is taken to redraw the check rows.
    permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> updateCheckStates());
  }

  /**
   * Builds and shows the alert for a denied permission with the given title: the positive button
   * carries the app-settings label and RetryDialogClickLambda, the negative one
   * DismissDialogLambda. It must run while the fragment is attached, since requireContext and
   * getString need a context.
   */
  public static final void showPermissionDeniedDialog(PermissionsFragment fragment, String title) {
    Context context = fragment.requireContext();
    String message = fragment.getString(R.string.adaptive_permission_disabled_dialog_message);
    Checks.checkValueNotNull(message, "getString(R.string.adapt\u2026_disabled_dialog_message)");
    String settingsLabel = fragment.getString(R.string.adaptive_app_settings);
    Checks.checkValueNotNull(settingsLabel, "getString(R.string.adaptive_app_settings)");
    Dialog dialog = DialogUtils.createAlertDialog(context, title, message, settingsLabel,
        new RetryDialogClickLambda(fragment), fragment.getString(R.string.cancel), DismissDialogLambda.INSTANCE);
    // Set on the dialog itself, so the rows are refreshed after either button or a cancel.
    dialog.setOnDismissListener(new PermissionsDismissListener(fragment));
    dialog.show();
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Checks.checkParameterNotNull(inflater, "inflater");
    View view = getLayoutInflater().inflate(R.layout.fragment_adaptive_permissions, container, false);
    int missingId = R.id.bluetoothCcv;
    CompletableCheckView bluetoothCcv = (CompletableCheckView) ScanResultFilter.findChildViewById(view,
        R.id.bluetoothCcv);
    if (bluetoothCcv != null) {
      missingId = R.id.divider_1;
      if (ScanResultFilter.findChildViewById(view, R.id.divider_1) != null) {
        missingId = R.id.divider_2;
        if (ScanResultFilter.findChildViewById(view, R.id.divider_2) != null) {
          missingId = R.id.locationCcv;
          CompletableCheckView locationCcv = (CompletableCheckView) ScanResultFilter.findChildViewById(view,
              R.id.locationCcv);
          if (locationCcv != null) {
            missingId = R.id.nearbyCcv;
            CompletableCheckView nearbyCcv = (CompletableCheckView) ScanResultFilter.findChildViewById(view,
                R.id.nearbyCcv);
            if (nearbyCcv != null) {
              // The layout's root must be a NestedScrollView, or this cast fails.
              NestedScrollView scrollView = (NestedScrollView) view;
              missingId = R.id.slideImage;
              if ((ImageView) ScanResultFilter.findChildViewById(view, R.id.slideImage) != null) {
                missingId = R.id.slideMessage;
                if ((TextView) ScanResultFilter.findChildViewById(view, R.id.slideMessage) != null) {
                  missingId = R.id.slideTitle;
                  if ((TextView) ScanResultFilter.findChildViewById(view, R.id.slideTitle) != null) {
                    binding = new PermissionsSlideBinding(scrollView, bluetoothCcv, locationCcv, nearbyCcv);
                    NestedScrollView root = getBinding().root;
                    Checks.checkValueNotNull(root, "binding.root");
                    return root;
                  }
                }
              }
            }
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public final void onDestroy() {
    // Written whenever the fragment is destroyed, including on a configuration change, rather than
    // when the page is first shown.
    getStorageHelper().putFlag("PREF_ADAPTIVE_WALKTHROUGH_PERMISSIONS_FIRST_TIME_SEEN");
    super.onDestroy();
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Refreshing here makes the rows reflect permission changes made while the fragment was
    // paused.
    updateCheckStates();
  }

  @Override
  public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
    Checks.checkParameterNotNull(view, "view");
    // Each row gets its own listener; the nearby row uses the Wi-Fi one.
    getBinding().locationCcv.setCheckListener(new LocationPermissionResultLambda(this));
    getBinding().bluetoothCcv.setCheckListener(new BluetoothPermissionResultLambda(this));
    getBinding().nearbyCcv.setCheckListener(new WifiPermissionResultLambda(this));
    // Runs in the view lifecycle scope, so collection stops when the view is destroyed and starts
    // again with the next view.
    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
        (scope, continuation) -> new PermissionsSlideCollector(this).collectSettings(continuation));
  }

  // Shows the current state and title of each permission check
  public final void updateCheckStates() {
    // Pairs each row with its result; mapOf keeps this order with the views as keys, so rows are
    // updated as location, Bluetooth, nearby.
    Pair[] pairs = new Pair[3];
    CompletableCheckView locationCcv = getBinding().locationCcv;
    AdaptiveAvailability.CheckResult locationResult = getViewModel().getLocationResult(requireActivity());
    pairs[0] = new Pair<>(locationCcv, locationResult);
    CompletableCheckView bluetoothCcv = getBinding().bluetoothCcv;
    AdaptiveAvailability.CheckResult bluetoothResult = getViewModel().getBluetoothResult(requireActivity());
    pairs[1] = new Pair<>(bluetoothCcv, bluetoothResult);
    CompletableCheckView nearbyCcv = getBinding().nearbyCcv;
    AdaptiveAvailability.CheckResult wifiResult = getViewModel().getWifiResult(requireActivity());
    pairs[2] = new Pair<>(nearbyCcv, wifiResult);
    for (Map.Entry entry : (Set<Map.Entry>) MapsKt.mapOf(pairs).entrySet()) {
      CompletableCheckView checkView = (CompletableCheckView) entry.getKey();
      AdaptiveAvailability.CheckResult value = (AdaptiveAvailability.CheckResult) entry.getValue();
      AdaptiveAvailability.Blocker reason = value.reason;
      // Blocker to state: Satisfied gives Completed, MissingPermission and NeedsRationale give
      // Warning, MissingSetting gives Notice, NeedsWalkthrough gives Unchecked and Disabled gives
      // Disabled, each carrying the blocker's message where it has one; any other blocker leaves
      // the row's state unchanged.
      if (Checks.areEqual(reason, AdaptiveAvailability.Blocker.Satisfied.INSTANCE)) {
        checkView.setState(CompletableCheckView.State.Completed.INSTANCE);
      } else if (reason instanceof AdaptiveAvailability.Blocker.MissingPermission) {
        checkView.setState(new CompletableCheckView.State.Warning(
            ((AdaptiveAvailability.Blocker.MissingPermission) value.reason).message));
      } else if (reason instanceof AdaptiveAvailability.Blocker.MissingSetting) {
        checkView.setState(new CompletableCheckView.State.Notice(
            ((AdaptiveAvailability.Blocker.MissingSetting) value.reason).message));
      } else if (reason instanceof AdaptiveAvailability.Blocker.NeedsRationale) {
        checkView.setState(new CompletableCheckView.State.Warning(
            ((AdaptiveAvailability.Blocker.NeedsRationale) value.reason).message));
      } else if (Checks.areEqual(reason, AdaptiveAvailability.Blocker.NeedsWalkthrough.INSTANCE)) {
        checkView.setState(CompletableCheckView.State.Unchecked.INSTANCE);
      } else if (reason instanceof AdaptiveAvailability.Blocker.Disabled) {
        checkView.setState(new CompletableCheckView.State.Disabled(
            ((AdaptiveAvailability.Blocker.Disabled) value.reason).message));
      }
      // The title is chosen by the result's type, not by the row: LocationResult, PermissionResult
      // and WifiResult give the location, Bluetooth and local-network titles, and a result of any
      // other type keeps the old title.
      if (value instanceof AdaptiveAvailability.CheckResult.LocationResult) {
        String title = getString(R.string.adaptive_walkthrough_location);
        Checks.checkValueNotNull(title, "getString(R.string.adaptive_walkthrough_location)");
        checkView.setTitle(title);
        continue;
      }
      if (value instanceof AdaptiveAvailability.CheckResult.PermissionResult) {
        String title = getString(R.string.adaptive_walkthrough_bluetooth);
        Checks.checkValueNotNull(title, "getString(R.string.adaptive_walkthrough_bluetooth)");
        checkView.setTitle(title);
        continue;
      }
      if (value instanceof AdaptiveAvailability.CheckResult.WifiResult) {
        String title = getString(R.string.adaptive_permission_network_local_devices);
        Checks.checkValueNotNull(title, "getString(R.string.adapt\u2026on_network_local_devices)");
        checkView.setTitle(title);
      }
    }
  }

  /**
   * Creates the view model on the first call and returns the same one afterwards.
   */
  public final AdaptiveAvailability getViewModel() {
    return (AdaptiveAvailability) this.viewModelLazy.getValue();
  }

  /**
   * Throws through Checks.throwUninitialized before onCreateView has run, so updateCheckStates
   * must not be called earlier.
   */
  public final PermissionsSlideBinding getBinding() {
    PermissionsSlideBinding binding = this.binding;
    if (binding == null) {
      Checks.throwUninitialized("binding");
      throw null;
    }
    return binding;
  }

  public final PreferenceStore getStorageHelper() {
    PreferenceStore store = this.storageHelper;
    if (store == null) {
      Checks.throwUninitialized("storageHelper");
      throw null;
    }
    return store;
  }
}
