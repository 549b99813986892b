/*
 * Screen that lists the user's accounts for a QR code passed in the intent, and passes a resulting
 * session on to the approval screen. onCreate binds the layout view by view, reads the QR code,
 * and subscribes two observers to the view model's single state LiveData.
 * UsernamelessStateRenderer draws the button and list, and a local observer reacts to a session or
 * an error. The view model is created lazily on the first getViewModel call, scoped to this
 * activity's ViewModelStore and built by UsernamelessViewModel.FACTORY.
 */
package com.alrenix.mobileapp.usernameless;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.RecyclerView;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.ui.approve.ApproveActivity;
import com.google.android.material.card.MaterialCardView;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import databinding.UsernamelessQrBinding;

import adaptive.availability.ActionClickListener;
import adaptive.availability.NavigationClickListener;

import app.approval.PendingApproval;

import app.overlay.BaseActivity;

import app.ui.ToolbarLargeBinding;

import accounts.fragment.DialogButtonListener;

import usernameless.ui.AccountClickHandler;
import usernameless.ui.FunctionObserver;
import usernameless.ui.ServiceImageHandler;
import usernameless.ui.UsernamelessAccountAdapter;

import androidx.viewbinding.ViewBindings;

public final class UsernamelessQrActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;

    public final ViewModelLazy viewModelLazy;
    public UsernamelessQrBinding binding;
    public String qrCode;

    public UsernamelessQrActivity() {
        Function0 factoryProvider = UsernamelessQrActivity$DefaultViewModelFactoryProvider.INSTANCE;
        if (factoryProvider == null) {
            factoryProvider = new UsernamelessQrActivity$ViewModelFactoryProvider(this);
        }
        // Only the lazy wrapper is built here, because an activity that is not yet attached cannot
        // hand out its ViewModelStore or creation extras. The providers defer those lookups until
        // first use.
        this.viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(UsernamelessViewModel.class),
                                    new UsernamelessQrActivity$ViewModelStoreProvider(this), factoryProvider, new UsernamelessQrActivity$SavedStateRegistryProvider(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_usernameless_qr, null, false);
        // missingId always names the view currently being looked up, so if a lookup returns null
        // the exception after the nested checks reports that id. For example, a layout with
        // accountsList but no confirmationButton reports confirmationButton.
        int missingId = R.id.accountsList;
        RecyclerView accountsList = (RecyclerView) ViewBindings.findChildViewById(view, R.id.accountsList);
        if (accountsList != null) {
            missingId = R.id.confirmationButton;
            LinearLayout confirmationButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.confirmationButton);
            if (confirmationButton != null) {
                missingId = R.id.toolbar;
                View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar);
                if (toolbarView != null) {
                    ToolbarLargeBinding toolbar = ToolbarLargeBinding.bind(toolbarView);
                    ConstraintLayout root = (ConstraintLayout) view;
                    this.binding = new UsernamelessQrBinding(root, accountsList, confirmationButton, toolbar);
                    setContentView(root);
                    // A missing QR_CODE_KEY extra becomes an empty string, so qrCode is not null
                    // when it is forwarded to the approval screen.
                    String stringExtra = this.getIntent().getStringExtra("QR_CODE_KEY");
                    this.qrCode = stringExtra == null ? "" : stringExtra;
                    this.setStatusBarColor(R.color.header_large_background);

                    ToolbarLargeBinding header = (ToolbarLargeBinding) this.binding.toolbar;
                    View headerLargeUsername = (TextView) header.headerLargeUsername;
                    headerLargeUsername.setVisibility(View.GONE);
                    ((TextView) header.headerTitle).setText(R.string.usernameless_title);
                    ((MaterialCardView) header.headerCard).setElevation(0.0F);
                    ((ImageView) header.headerIcon).setImageResource(R.drawable.ic_usernameless);
                    ((ImageView) header.closeButton).setImageResource(R.drawable.close_large);
                    ((ImageView) header.closeButton).setOnClickListener(new ActionClickListener(this, 11));

                    // The adapter is created once and shared with the renderer, which pushes each
                    // new account list into it.
                    UsernamelessAccountAdapter accountsAdapter = new UsernamelessAccountAdapter(new AccountClickHandler(this), new ServiceImageHandler(this));
                    ((RecyclerView) this.binding.accountsList).setAdapter(accountsAdapter);
                    LiveData stateLiveData = this.getViewModel().state;
                    // Both observers are tied to this activity's lifecycle, so they stop with it.
                    // After recreation they receive the latest state again.
                    stateLiveData.observe(this, new FunctionObserver(new UsernamelessStateRenderer(this, accountsAdapter)));

                    ((LinearLayout) this.binding.confirmationButton).setOnClickListener(new NavigationClickListener(this, 4));
                    // This is the same LiveData as stateLiveData, so every state change reaches
                    // both the renderer and the session observer below.
                    LiveData sessionLiveData = getViewModel().state;

                    // Opens the approval screen for a received session, or reports an invalid QR code
                    final class SessionResultObserver extends Lambda implements Function1 {
                        @Override
                        public final Object invoke(Object o) {
                            UsernamelessViewModel.SelectionState it = (UsernamelessViewModel.SelectionState) o;
                            PendingApproval approveSession = it.approveSession;
                            Throwable error = it.error;
                            // The session and error checks are independent, so a state carrying
                            // both runs both branches. The session is forwarded with the QR code
                            // and cancel_session set to true, and this screen finishes so that
                            // back does not return to it.
                            if (approveSession != null) {
                                UsernamelessQrActivity activity = UsernamelessQrActivity.this;
                                String code = activity.qrCode;
                                Intent intent = new Intent(activity, ApproveActivity.class);
                                intent.putExtra("session", approveSession);
                                intent.putExtra("cancel_session", true);
                                intent.putExtra("qr_code", code);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                UsernamelessQrActivity.this.startActivity(intent);
                                UsernamelessQrActivity.this.finish();
                            }

                            // After the alert, the error is cleared by writing a copy with mask 7.
                            // That keeps isAuthenticateEnabled, accounts and approveSession (bits
                            // 1, 2 and 4) and takes the null error argument because bit 8 is
                            // clear. Without this, the next delivery of the same state, such as
                            // after a rotation, would show the alert again.
                            if (error != null) {
                                UsernamelessQrActivity activity = UsernamelessQrActivity.this;
                                activity.showAlert(R.string.alert_invalid_qr_title,
                                        activity.getString(R.string.error_enrollment_invalid_qrcode),
                                        DialogButtonListener.DISMISS);
                                UsernamelessViewModel vm = UsernamelessQrActivity.this.getViewModel();
                                Object current = vm.state.getValue();
                                // The value is expected to be non-null because the initializer
                                // seeds the key before the view model is built. setValue is
                                // allowed here because LiveData calls observers on the main
                                // thread.
                                Objects.requireNonNull(current);

                                UsernamelessViewModel.SelectionState currentState = (UsernamelessViewModel.SelectionState) current;
                                vm.state.setValue(UsernamelessViewModel.SelectionState.copy(currentState, false, null, null, null, 7));
                            }

                            return Unit.INSTANCE;
                        }

                        public SessionResultObserver() {
                            super(1);
                        }
                    }

                    SessionResultObserver sessionResultObserver = new SessionResultObserver();
                    sessionLiveData.observe(this, new FunctionObserver(sessionResultObserver));
                    return;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The first call builds the view model through ViewModelLazy, which needs the activity to be
     * attached, so this cannot run before onCreate. Later calls return the same instance.
     */
    public final UsernamelessViewModel getViewModel() {
        return (UsernamelessViewModel) this.viewModelLazy.getValue();
    }
}
