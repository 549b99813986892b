/*
 * Shows the adaptive feature's status and a list of its permission and setting rows, and turns row
 * taps into runtime permission requests, rationale dialogs, a turn-off confirmation or navigation.
 * The constructor builds two lazy helpers, the permission launcher and the list adapter, whose
 * click handler switches on the tapped item's type. onCreateView checks the inflated layout into
 * binding, and onViewCreated wires the header and list and then calls refreshUi. refreshUi
 * rebuilds the status header and every row from AdaptiveAvailability. The permission result, both
 * disabling paths and the confirmation's proceed button all end in refreshUi, so the screen is
 * redrawn from current state rather than patched.
 */
package app.adaptive3;

import adaptive.availability.AdaptiveAvailability;
import adaptive.availability.AdaptiveServicesActivity;
import adaptive.availability.ClickDispatcher;
import adaptive.availability.SwitchClickListener;
import adaptive.availability.ViewActionClickListener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import app.permissions.DialogUtils;
import app.permissions.DismissListener;
import app.security.PreferenceStore;
import app.ui.FragmentMoreAdaptivePermissionsBinding;

import kotlin.collections.ArraysKt;

import com.efgbank.digitalkey.R;
import com.google.android.material.button.MaterialButton;

import androidx.activity.result.contract.ActivityResultContracts;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import enums.IntHashing;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import common.ScanResultFilter;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.List;

public final class AdaptivePermissionsFragment extends Fragment {
    public static final int DEFAULT_VALUE;
    /**
     * Assigned only in onCreateView. Read it through getBinding, which throws until then.
     */
    public FragmentMoreAdaptivePermissionsBinding binding;
    /**
     * Lazy so that requireContext, which throws before the fragment is attached, runs on first use
     * rather than during construction.
     */
    public final Lazy permissionManager;
    /**
     * Registered in the constructor because AndroidX requires activity-result launchers to be
     * registered before the fragment is created. Calling launch later from a click is allowed.
     */
    public final ActivityResultLauncher permissionLauncher;
    /**
     * Built once per fragment instance, so the same adapter is attached to each new RecyclerView
     * that onViewCreated receives.
     */
    public final PermissionsAdapter adapter;
    /**
     * Follows the same lazy pattern, but it makes its own PreferenceStore instead of reusing
     * permissionManager.
     */
    public final Lazy adaptiveState;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_more_adaptive_permissions, container, false);
        // Holds the id of the view being looked up, reported if it is missing
        int n = R.id.adaptiveLogoImage;
        // Required children are checked one after another. The first missing one ends the chain
        // and falls through to the exception below. The logo, the two header views and titleText
        // are only checked and are not kept in the binding.
        if ((ImageView) ScanResultFilter.findChildViewById(view, R.id.adaptiveLogoImage) != null) {
            n = R.id.adaptiveStatusIcon;
            ImageView adaptiveStatusIcon = (ImageView) ScanResultFilter.findChildViewById(view, R.id.adaptiveStatusIcon);
            if (adaptiveStatusIcon != null) {
                n = R.id.backImage;
                ImageView backImage = (ImageView) ScanResultFilter.findChildViewById(view, R.id.backImage);
                if (backImage != null) {
                    n = R.id.headerBackgroundView;
                    if (ScanResultFilter.findChildViewById(view, R.id.headerBackgroundView) != null) {
                        n = R.id.headerLargeBorderView;
                        if (ScanResultFilter.findChildViewById(view, R.id.headerLargeBorderView) != null) {
                            n = R.id.recyclerView;
                            RecyclerView recyclerView = (RecyclerView) ScanResultFilter.findChildViewById(view, R.id.recyclerView);
                            if (recyclerView != null) {
                                n = R.id.statusText;
                                TextView textView = (TextView) ScanResultFilter.findChildViewById(view, R.id.statusText);
                                if (textView != null) {
                                    n = R.id.titleText;
                                    if ((TextView) ScanResultFilter.findChildViewById(view, R.id.titleText) != null) {
                                        n = R.id.walkthroughIcon;
                                        ImageView walkthroughIcon = (ImageView) ScanResultFilter.findChildViewById(view, R.id.walkthroughIcon);
                                        if (walkthroughIcon != null) {
                                            // Reached only when all nine lookups succeeded. The
                                            // root is cast to ConstraintLayout, so the layout's
                                            // root element must be one.
                                            this.binding = new FragmentMoreAdaptivePermissionsBinding((ConstraintLayout) view, adaptiveStatusIcon, backImage, recyclerView, textView, walkthroughIcon);
                                            ConstraintLayout constraintLayout = this.getBinding().root;
                                            Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.root");
                                            return constraintLayout;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // n still holds the id assigned just before the failed lookup. For example, if statusText
        // is missing the message names statusText's resource.
        String resourceName = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public AdaptivePermissionsFragment() {
        // Deferred factory that creates the PreferenceStore on the first getPermissionManager
        // call.
        final class PermissionManagerFactory extends Lambda implements Function0 {
            PermissionManagerFactory() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return new PreferenceStore(AdaptivePermissionsFragment.this.requireContext());
            }
        }
        this.permissionManager = LazyKt.lazy(new PermissionManagerFactory());
        // The result callback (a lost R8 lambda) is taken to redraw the list.
        this.permissionLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> refreshUi());
        // Receives the tapped item and its position from PermissionsAdapter. The position is
        // unboxed, but only the item decides what happens, and every branch that does not throw
        // returns Unit.
        final class ItemClickHandler extends Lambda implements Function2 {
            ItemClickHandler() {
                super(2);
            }

            @Override
            public final Object invoke(Object item, Object position) {
                MoreAdaptivePermissionItem moreDataPermissionItem = (MoreAdaptivePermissionItem) item;
                ((Number) position).intValue();
                Intrinsics.checkNotNullParameter(moreDataPermissionItem, "moreDataPermissionItem");
                AdaptivePermissionsFragment fragment = AdaptivePermissionsFragment.this;
                // The branch is chosen by IntHashing.ordinal of the item's type.
                switch (IntHashing.ordinal(moreDataPermissionItem.type)) {
                    case 0:
                    case 6:
                        // Rows in cases 0 and 6 have no action. Tapping one throws with the
                        // PermissionsListType name found at that ordinal.
                        throw new IllegalArgumentException(new StringBuilder("Unsupported type: ")
                                .append(PermissionsListType.values()[IntHashing.ordinal(moreDataPermissionItem.type)].name()).toString());
                    case 1: {
                        // When DialogUtils reports a rationale for fine location, the settings
                        // dialog is shown and no request is made.
                        if (DialogUtils.shouldShowRationale(fragment.requireActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
                            String string = fragment.getString(R.string.adaptive_location_disabled_dialog_title);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.adapt\u2026on_disabled_dialog_title)");
                            AdaptivePermissionsFragment.showPermissionDisabledDialog(fragment, string);
                            break;
                        }
                        // The flag is written before launching, so it records that a request was
                        // made even if the user dismisses the system prompt. The result callback
                        // only redraws the screen.
                        AdaptivePermissionsFragment.getPermissionManager(fragment).putFlag("pref_adaptive_permission_loc_requested");
                        fragment.permissionLauncher.launch(new String[]{"android.permission.ACCESS_FINE_LOCATION"});
                        break;
                    }
                    case 2: {
                        int defaultValue = DEFAULT_VALUE;
                        // Below Android 12 this case does nothing, because the branch has no else.
                        // Scan and connect are runtime permissions only from that release.
                        if (fragment.getAdaptiveState().isAndroid12OrLater()) {
                            // Both permissions are requested together only when neither has a
                            // rationale. If either has one, the single bluetooth dialog is shown
                            // instead.
                            if (!DialogUtils.shouldShowRationale(fragment.requireActivity(), "android.permission.BLUETOOTH_SCAN")
                                    && !DialogUtils.shouldShowRationale(fragment.requireActivity(), "android.permission.BLUETOOTH_CONNECT")) {
                                AdaptivePermissionsFragment.getPermissionManager(fragment).putFlag("pref_adaptive_permission_bt_requested");
                                fragment.permissionLauncher.launch(new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"});
                                break;
                            }
                            String string = fragment.getString(R.string.adaptive_bluetooth_disabled_dialog_title);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.adapt\u2026th_disabled_dialog_title)");
                            AdaptivePermissionsFragment.showPermissionDisabledDialog(fragment, string);
                        }
                        break;
                    }
                    case 3: {
                        int defaultValue = DEFAULT_VALUE;
                        // On Android 13 or later one click can produce two dialogs or one of each;
                        // when neither permission has a rationale both are requested together.
                        // Both request paths write the same wifi flag.
                        if (fragment.getAdaptiveState().isAndroid10OrLater()) {
                            if (DialogUtils.shouldShowRationale(fragment.requireActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
                                String string = fragment.getString(R.string.adaptive_location_disabled_dialog_title);
                                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.adapt\u2026on_disabled_dialog_title)");
                                AdaptivePermissionsFragment.showPermissionDisabledDialog(fragment, string);
                            } else {
                                AdaptivePermissionsFragment.getPermissionManager(fragment).putFlag("pref_adaptive_permission_wifi_requested");
                                // Trace on Android 13 with no rationale for either permission: the
                                // flag is written, both permissions are launched in one request,
                                // and the break skips the second block.
                                if (fragment.getAdaptiveState().isAndroid13OrLater() && !DialogUtils.shouldShowRationale(fragment.requireActivity(), "android.permission.NEARBY_WIFI_DEVICES")) {
                                    fragment.permissionLauncher.launch(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.NEARBY_WIFI_DEVICES"});
                                    break;
                                }
                                // Reached below Android 13, or on 13 and later when nearby devices
                                // has a rationale. Execution then continues into the block below,
                                // which on 13 and later shows that permission's dialog.
                                fragment.permissionLauncher.launch(new String[]{"android.permission.ACCESS_FINE_LOCATION"});
                            }
                        }
                        // Also reached after the location dialog above, so on Android 13 and later
                        // one tap can show the location dialog and then request nearby devices
                        // alone.
                        if (fragment.getAdaptiveState().isAndroid13OrLater()) {
                            if (DialogUtils.shouldShowRationale(fragment.requireActivity(), "android.permission.NEARBY_WIFI_DEVICES")) {
                                String string = fragment.getString(R.string.adaptive_network_local_devices_disabled_dialog_title);
                                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.adapt\u2026es_disabled_dialog_title)");
                                AdaptivePermissionsFragment.showPermissionDisabledDialog(fragment, string);
                                break;
                            }
                            AdaptivePermissionsFragment.getPermissionManager(fragment).putFlag("pref_adaptive_permission_wifi_requested");
                            fragment.permissionLauncher.launch(new String[]{"android.permission.NEARBY_WIFI_DEVICES"});
                        }
                        break;
                    }
                    case 4: {
                        int defaultValue = DEFAULT_VALUE;
                        // When adaptive is enabled, the user must confirm first: proceed disables
                        // through ActionClickListener kind 0, and back is handled by
                        // ViewActionClickListener. Otherwise the fragment disables and redraws
                        // directly, with no dialog.
                        if (fragment.getAdaptiveState().isAdaptiveEnabled()) {
                            View view = fragment.getLayoutInflater().inflate(R.layout.dialog_adaptive_setup_incomplete, null);
                            // The dialog is created before its buttons are wired so that the same
                            // dialog object can be handed to both listeners to dismiss.
                            Dialog dialog = new AlertDialog.Builder(fragment.requireContext(), R.style.FtAppTheme_Dialog_Alert_Rounded).setView(view).create();
                            ((TextView) view.findViewById(R.id.dialogTitleText)).setText(fragment.getString(R.string.adaptive_context_recognition_disable_dialog_title));
                            ((TextView) view.findViewById(R.id.dialogSubtitleText)).setText(fragment.getString(R.string.adaptive_context_recognition_disable_dialog_message));
                            MaterialButton proceedButton = (MaterialButton) view.findViewById(R.id.dialogButtonProceed);
                            proceedButton.setText(fragment.getString(R.string.adaptive_context_recognition_disable_dialog_turn_off));
                            proceedButton.setOnClickListener(new ActionClickListener(fragment, dialog, 0));
                            MaterialButton backButton = (MaterialButton) view.findViewById(R.id.dialogButtonBack);
                            backButton.setText(fragment.getString(R.string.cancel));
                            backButton.setOnClickListener(new ViewActionClickListener(dialog, 2));
                            dialog.show();
                            break;
                        }
                        fragment.getAdaptiveState().disableAdaptive();
                        fragment.refreshUi();
                        break;
                    }
                    case 5: {
                        Context context = fragment.requireContext();
                        fragment.startActivity(new Intent(context, AdaptiveServicesActivity.class));
                        break;
                    }
                    default:
                        break;
                }
                return Unit.INSTANCE;
            }
        }
        // The handler captures this fragment, so the adapter and its handler live as long as the
        // fragment does.
        this.adapter = new PermissionsAdapter(new ItemClickHandler());
        final class AdaptiveStateFactory extends Lambda implements Function0 {
            AdaptiveStateFactory() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // Runs on the first getAdaptiveState call and needs the fragment to be attached,
                // since requireContext is called twice here.
                return new AdaptiveAvailability(AdaptivePermissionsFragment.this.requireContext(), new PreferenceStore(AdaptivePermissionsFragment.this.requireContext()));
            }
        }
        this.adaptiveState = LazyKt.lazy(new AdaptiveStateFactory());
    }

    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Header buttons get shared listener classes from another package, chosen by the kind
        // number passed along with this fragment.
        this.getBinding().backImage.setOnClickListener(new adaptive.availability.ActionClickListener(this, 2));
        this.getBinding().walkthroughIcon.setOnClickListener(new SwitchClickListener(this, 3));
        // The adapter is attached before refreshUi submits the first list.
        this.getBinding().recyclerView.setAdapter(this.adapter);
        RecyclerView recyclerView = this.getBinding().recyclerView;
        androidx.recyclerview.widget.DividerItemDecoration divider = new androidx.recyclerview.widget.DividerItemDecoration(this.requireContext(), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL);
        Context context = this.requireContext();
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.shape_divider);
        // If the drawable cannot be loaded, the decoration keeps the divider it was given by
        // default.
        if (drawable != null) {
            divider.setDrawable(drawable);
        }
        recyclerView.addItemDecoration(divider);
        // Draws the current state once right away. The coroutine below then runs
        // PermissionsCollector in the view's lifecycle scope, which is cancelled when the view is
        // destroyed.
        this.refreshUi();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new PermissionsCollector(this).invoke(continuation));
    }

    /**
     * Static accessor used by the click handler. The first call creates the PreferenceStore.
     */
    public static final PreferenceStore getPermissionManager(AdaptivePermissionsFragment adaptivePermissionsFragment) {
        return (PreferenceStore) adaptivePermissionsFragment.permissionManager.getValue();
    }

    /**
     * Each call rebuilds the header and every row from AdaptiveAvailability, instead of updating
     * single rows, and hands the new list to the adapter.
     */
    public final void refreshUi() {
        AdaptiveAvailability adaptiveAvailability = this.getAdaptiveState();
        // Code 1 requires adaptive to be enabled and fully available, with bluetooth, wifi and
        // location all on. Enabled with any of those off gives 2, and disabled gives 3. For
        // example, enabled with wifi off yields 2. IntHashing.ordinal then turns the code into the
        // status tested below.
        int status = IntHashing.ordinal(adaptiveAvailability.isAdaptiveEnabled()
                ? (adaptiveAvailability.isFullyAvailable() && adaptiveAvailability.isBluetoothEnabled()
                        && adaptiveAvailability.isWifiEnabled() && adaptiveAvailability.isLocationEnabled() ? 1 : 2)
                : 3);
        // Status 0 shows the shield-on icon with the active text. Status 1 shows the alert icon
        // and status 2 the off icon, both with the incomplete text. Any other status leaves the
        // header as it was.
        if (status != 0) {
            if (status != 1) {
                if (status == 2) {
                    ImageView statusIcon = this.getBinding().adaptiveStatusIcon;
                    Context context = this.requireContext();
                                statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.adaptive_shield_off));
                    this.getBinding().statusText.setText(this.getString(R.string.adaptive_more_option_subtitle_incomplete));
                }
            } else {
                ImageView statusIcon = this.getBinding().adaptiveStatusIcon;
                Context context = this.requireContext();
                        statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.adaptive_shield_alert));
                this.getBinding().statusText.setText(this.getString(R.string.adaptive_more_option_subtitle_incomplete));
            }
        } else {
            ImageView statusIcon = this.getBinding().adaptiveStatusIcon;
            Context context = this.requireContext();
                statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.adaptive_shield_on));
            this.getBinding().statusText.setText(this.getString(R.string.adaptive_more_option_subtitle_active));
        }
        // Mask 4 has bit 2 clear (4 & 2 = 0), so the description title is kept and extras are
        // null.
        List list = ArraysKt.toMutableList(new MoreAdaptivePermissionItem[]{new MoreAdaptivePermissionItem(1,
                this.getString(R.string.adaptive_more_option_description), 4)});
        // Each permission row stores its check result from AdaptiveAvailability as extras, so
        // equals treats a changed result as a changed row.
        list.add(new MoreAdaptivePermissionItem(2, this.getString(R.string.adaptive_walkthrough_location), this.getAdaptiveState().getLocationResult(this.requireActivity())));
        list.add(new MoreAdaptivePermissionItem(3, this.getString(R.string.adaptive_walkthrough_bluetooth), this.getAdaptiveState().getBluetoothResult(this.requireActivity())));
        list.add(new MoreAdaptivePermissionItem(4, this.getString(R.string.adaptive_permission_network_local_devices),
                this.getAdaptiveState().getWifiResult(this.requireActivity())));
        // Mask 6 has bit 2 set (6 & 2 = 2), so these type 7 rows have neither title nor extras.
        // Two identical ones surround the services row.
        list.add(new MoreAdaptivePermissionItem(7, null, 6));
        list.add(new MoreAdaptivePermissionItem(6, this.getString(R.string.adaptive_services_enabled_option_title),
                this.getString(R.string.adaptive_services_enabled_option_message)));
        list.add(new MoreAdaptivePermissionItem(7, null, 6));
        // Both the title and the Boolean extras of the last row follow isAdaptiveEnabled, which is
        // read twice here.
        list.add(new MoreAdaptivePermissionItem(5,
                this.getAdaptiveState().isAdaptiveEnabled() ? this.getString(R.string.adaptive_context_recognition_disable)
                : this.getString(R.string.adaptive_context_recognition_enable), Boolean.valueOf(this.getAdaptiveState().isAdaptiveEnabled())));
        this.adapter.submitList(list);
    }

    /**
     * Every call after the first returns the same AdaptiveAvailability.
     */
    public final AdaptiveAvailability getAdaptiveState() {
        return (AdaptiveAvailability) this.adaptiveState.getValue();
    }

    public final FragmentMoreAdaptivePermissionsBinding getBinding() {
        FragmentMoreAdaptivePermissionsBinding fragmentMoreAdaptivePermissionsBinding = this.binding;
        // Until onCreateView assigns binding, the call below throws
        // UninitializedPropertyAccessException. The throw null after it is never reached.
        if (fragmentMoreAdaptivePermissionsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        return fragmentMoreAdaptivePermissionsBinding;
    }

    /**
     * Shared dialog for every permission that has a rationale. Only the title varies, and the
     * message and both buttons are fixed. The positive button opens the app's settings, and the
     * negative button just dismisses.
     */
    public static final void showPermissionDisabledDialog(AdaptivePermissionsFragment adaptivePermissionsFragment, String string) {
        Context context2 = adaptivePermissionsFragment.requireContext();
        String string3 = adaptivePermissionsFragment.getString(R.string.adaptive_permission_disabled_dialog_message);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.adapt\u2026_disabled_dialog_message)");
        String string2 = adaptivePermissionsFragment.getString(R.string.adaptive_app_settings);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.adaptive_app_settings)");
        Dialog dialog = DialogUtils.createAlertDialog(context2, string, string3, string2, new OpenAppSettingsListener(adaptivePermissionsFragment), adaptivePermissionsFragment.getString(R.string.cancel), DismissDialogListener.INSTANCE);
        // The dismiss listener is attached after creation, so it runs however the dialog is
        // closed.
        dialog.setOnDismissListener(new DismissListener(adaptivePermissionsFragment, 1));
        dialog.show();
    }
}
