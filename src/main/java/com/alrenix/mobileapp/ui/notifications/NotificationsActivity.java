/*
 * Lists pending approve notifications in a RecyclerView driven by the uiState LiveData of
 * NotificationsViewModel. The constructor sets up the lazily created view model and the result
 * launcher. onCreate binds the views, registers a local receiver that refreshes the view model's
 * state when an approve message is broadcast, and observes uiState through
 * NotificationsStateObserver, which feeds the adapter. When an activity started through
 * resultLauncher returns cancelled with a session extra, handleSessionResult removes notifications
 * with that session id from the current state. The progress dialog and receiver are created in
 * onCreate and released in onStop and onDestroy.
 */
package com.alrenix.mobileapp.ui.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.approval.PendingApproval;
import app.approve2.ApproveSessionUiModel;
import app.overlay.BaseActivity;
import app.ui.NotificationsBinding;
import app.ui.ToolbarBinding;
import android.app.ProgressDialog;
import app.notifications.NotificationApproveSession;
import notifications.NotificationClickListener;
import app.notifications.NotificationsAdapter;
import app.notifications.NotificationsStateObserver;
import app.notifications.NotificationsUiState;
import androidx.viewbinding.ViewBindings;

import com.efgbank.digitalkey.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class NotificationsActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;

    /**
     * The view model is fetched from or created in the activity's ViewModelStore on the first
     * getViewModel call, and that same instance is returned afterwards.
     */
    public final ViewModelLazy<NotificationsViewModel> viewModelLazy;

    /**
     * Registration happens in the constructor because an activity must register result callbacks
     * before it is started. Every result is routed to handleSessionResult.
     */
    public final ActivityResultLauncher<Intent> resultLauncher;

    public NotificationsBinding binding;

    public ProgressDialog progressDialog;

    /** The receiver that onCreate registers, unregistered in onDestroy. */
    public BroadcastReceiver approveMessageReceiver;

    public NotificationsActivity() {
        Function0 factoryProducer = ConstantGetter.INSTANCE;
        // ConstantGetter.INSTANCE is a static instance, so the view model is built by
        // NotificationsViewModel.Factory. DefaultFactoryGetter serves only as the fallback for a
        // null producer.
        Function0 factory = factoryProducer == null ? new DefaultFactoryGetter(this) : factoryProducer;
        viewModelLazy = new ViewModelLazy<NotificationsViewModel>(
                Reflection.getOrCreateKotlinClass(NotificationsViewModel.class),
                new ViewModelStoreGetter(this), factory, new CreationExtrasGetter(this));
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> handleSessionResult(this, result));
    }

    /**
     * Removes the session returned by the approve screen from the current notifications list.
     */
    public static void handleSessionResult(NotificationsActivity activity, ActivityResult result) {
        // Only a result code of 0 (RESULT_CANCELED) is acted on here. Any other result leaves the
        // list untouched.
        if (result.getResultCode() == 0) {
            NotificationsUiState newState = null;
            ApproveSessionUiModel sessionModel;
            // From API 33 onwards the type-checked getParcelableExtra(name, Class) is used, while
            // older versions use the untyped overload and a cast. Both branches yield null when
            // the result carries no data Intent.
            if (Build.VERSION.SDK_INT >= 33) {
                Intent data = result.getData();
                if (data != null) {
                    sessionModel = data.getParcelableExtra("session", ApproveSessionUiModel.class);
                } else {
                    sessionModel = null;
                }
            } else {
                Intent data = result.getData();
                if (data != null) {
                    sessionModel = (ApproveSessionUiModel) data.getParcelableExtra("session");
                } else {
                    sessionModel = null;
                }
            }
            // Without a session extra the state is left unchanged.
            if (sessionModel != null) {
                NotificationsViewModel viewModel = activity.getViewModel();
                PendingApproval handledSession = sessionModel.approveSession;
                NotificationsUiState currentState = viewModel.uiState.getValue();
                MutableLiveData<NotificationsUiState> mutableState = viewModel.uiState;
                if (currentState != null) {
                    ArrayList<NotificationApproveSession> remaining = new ArrayList<>();
                    // Each notification is kept unless its session id equals the returned one,
                    // compared null-safely. For example, ids A, B and C with B returned leave A
                    // and C.
                    for (Object item : currentState.notifications) {
                        NotificationApproveSession notification = (NotificationApproveSession) item;
                        if (!Intrinsics.areEqual(notification.approveSession.sessionId, handledSession.sessionId)) {
                            remaining.add(notification);
                        }
                    }
                    // A new state object is set, rather than the old one being edited in place, so
                    // observers receive a changed value.
                    newState = NotificationsUiState.copy(currentState, false, remaining, 1);
                }
                // If uiState held no value, newState is still null and null is set.
                mutableState.setValue(newState);
            }
        }
    }

    /**
     * This method is called when this activity is first created.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = getLayoutInflater().inflate(R.layout.activity_notifications, null, false);
        // missingId always holds the id currently being looked up. When a lookup fails, control
        // falls through to the exception below with the first missing view's id.
        int missingId = R.id.emptyNotificationsGroup;
        Group emptyNotificationsGroup = (Group) ViewBindings.findChildViewById(rootView, R.id.emptyNotificationsGroup);
        if (emptyNotificationsGroup != null) {
            missingId = R.id.emptyNotificationsImage;
            if (ViewBindings.findChildViewById(rootView, R.id.emptyNotificationsImage) != null) {
                missingId = R.id.emptyNotificationsMessage;
                if (ViewBindings.findChildViewById(rootView, R.id.emptyNotificationsMessage) != null) {
                    missingId = R.id.notificationsList;
                    RecyclerView notificationsList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.notificationsList);
                    if (notificationsList != null) {
                        missingId = R.id.toolbar;
                        View toolbarView = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                        if (toolbarView != null) {
                            ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
                            ConstraintLayout layout = (ConstraintLayout) rootView;
                            // The empty image and message are only checked for presence; the
                            // binding keeps the group, list and toolbar.
                            binding = new NotificationsBinding(layout, emptyNotificationsGroup, notificationsList, toolbarBinding);
                            // The layout is shown only after every required view has been found.
                            setContentView(layout);

                            // refresh the list when an approve message is broadcast
                            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(NotificationsActivity.this);
                            // Only the approve-message action is handled; intents with any other
                            // action, or none, are ignored.
                            BroadcastReceiver receiver = new BroadcastReceiver() {
                                @Override
                                public final void onReceive(Context context, Intent intent) {
                                    String action = intent.getAction();
                                    if (action != null) {
                                        switch (action) {
                                            case "com.efgbank.digitalkey.action.APPROVE_MESSAGE":
                                                getViewModel().refreshState();
                                                break;

                                        }
                                    }
                                }
                            };
                            // LocalBroadcastManager delivers only broadcasts sent inside this app
                            // process.
                            broadcastManager.registerReceiver(receiver, new IntentFilter("com.efgbank.digitalkey.action.APPROVE_MESSAGE"));
                            // The instance is kept so that onDestroy unregisters exactly this
                            // receiver.
                            approveMessageReceiver = receiver;

                            progressDialog = new ProgressDialog(this);

                            final ToolbarBinding toolbar = binding.toolbar;
                            toolbar.toolbarTitle.setText(getString(R.string.notifications_list_title));
                            toolbar.toolbarBackButton.setOnClickListener(omitted -> finish());

                            final NotificationsAdapter adapter = new NotificationsAdapter(new NotificationClickListener(this));
                            binding.notificationsList.setAdapter(adapter);

                            // Observing with this activity as lifecycle owner means updates arrive
                            // only while it is started, and the observer is removed when it is
                            // destroyed.
                            getViewModel().uiState
                                    .observe(this, new LiveDataObserver(new NotificationsStateObserver(this, adapter)));
                            return;
                        }
                    }
                }
            }
        }
        // This is reached when any lookup above returns null, and the message names the full
        // resource name of the first missing view.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * This method is called when this activity has wind down and is now in the background.
     * Used to hide the progress dialog.
     */
    @Override
    public final void onStop() {
        super.onStop();
        // This depends on onCreate having completed and created the dialog.
        progressDialog.hide();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before the base teardown, so no approve broadcast reaches a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(approveMessageReceiver);
        super.onDestroy();
    }

    public final NotificationsViewModel getViewModel() {
        // The cast narrows ViewModelLazy's result, and repeated calls return the instance held in
        // the ViewModelStore.
        return (NotificationsViewModel) viewModelLazy.getValue();
    }

}
