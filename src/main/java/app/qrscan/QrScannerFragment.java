/*
 * Runs the QR scanning screen. onCreateView binds the overlay and preview, builds a QR-only
 * barcode detector whose multi-processor makes one QrCodeTracker per code, and prepares a
 * CameraSession that onResume starts and onPause and onDestroy stop. Trackers and taps call
 * onQrCodeDetected, which takes the first graphic's code, blocks further handling through the
 * handling flag and classifies the text on the UI thread. Plain codes go to the host activity,
 * username-less and offline codes go to other activities, and online user:payload codes go to the
 * server through QrAuthCallback or QrReplyCallback.
 */
package app.qrscan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import services.AppServices;

import app.approve.ApproveParameters;
import app.approve.QrCodeRequestData;
import di.AlrenixClient;
import app.client.SdkManager;
import app.overlay.OverlayMessageFragment;
import app.overlay.ViewTouchListener;
import app.permissions.ActionClickListener;
import app.permissions.ButtonClickListener;
import app.security.FeatureFlags;
import app.security.KeyHistoryLog;

import account.SdkHolder;

import camera.CameraSession;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.model.Account;
import com.alrenix.mobileapp.ui.camera.CameraSourcePreview;
import com.alrenix.mobileapp.ui.camera.GraphicOverlay;
import com.alrenix.mobileapp.ui.home.HomeActivity;

import databinding.UsernamelessQrBinding;

import util.PermissionUtils;

import java.io.IOException;

import app.uri.QrCodeParser;

import app.accounts2.AccountIdentity;

import accounts.AccountSummary;

import account.AccountsRepository;
import account.SessionAsyncFactory;
import account.SessionRequestInvoker;

import app.sdk.approve.SessionInfoParams;
import app.sdk.session.SessionToken;

import network.ApiService;

import app.di.SdkInitializer;

import app.accounts.AccountRepository;
import app.security.GsonProvider;
import app.security.PendingRequests;
import com.alrenix.mobileapp.model.QrCodeOffline;
import com.alrenix.mobileapp.ui.approve.ApproveOfflineActivity;
import com.alrenix.mobileapp.usernameless.UsernamelessQrActivity;

/**
 * UI Fragment for the QR scanner.
 */
public class QrScannerFragment extends OverlayMessageFragment
        implements QrDetectionListener {

    /**
     * Also used as the log tag by QrReplyCallback.
     */
    public static final String TAG = QrScannerFragment.class.getSimpleName();

    public CameraSession camera;

    public GestureDetector tapDetector;

    public ScaleGestureDetector scaleDetector;

    public UsernamelessQrBinding binding;

    /**
     * Set when a detected code is taken for handling and cleared only in onActivityResult; while
     * it is true, every further detection or tap is ignored.
     */
    public boolean handling = false;

    /**
     * Implemented by a host activity that wants plain codes; onQrCodeDetected casts the activity
     * to this type.
     */
    public interface QrCodeHandler {
        void onQrCodeScanned(String qrContent);
    }

    public QrScannerFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qrcode, container, false);
        // missingId tracks the view looked up last, so the exception at the end names whichever
        // required view was absent.
        int missingId = R.id.qrcode_overlay;
        GraphicOverlay overlay = (GraphicOverlay) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.qrcode_overlay);
        if (overlay != null) {
            missingId = R.id.qrcode_preview;
            CameraSourcePreview preview = (CameraSourcePreview) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.qrcode_preview);
            if (preview != null) {
                FrameLayout layout = (FrameLayout) view;
                UsernamelessQrBinding binding = new UsernamelessQrBinding(layout, overlay, preview, layout);
                this.binding = binding;

                layout.setOnTouchListener(new ViewTouchListener(this, 1));

                Context context = getActivity().getApplicationContext();

                // Only the QR_CODE format is decoded; the MultiProcessor hands each new code to a
                // tracker from QrCodeTrackerFactory, with this fragment as the listener.
                BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).setBarcodeFormats(Barcode.QR_CODE).build();
                QrCodeTrackerFactory tFact = new QrCodeTrackerFactory((GraphicOverlay) binding.qrcodeOverlay, this);
                MultiProcessor<Barcode> mProc = new MultiProcessor.Builder<>(tFact).build();
                // Replaces the detector's processor, releasing the previous one.
                barcodeDetector.setProcessor(mProc);

                // Warn about low storage while the detector is not ready.
                if (!barcodeDetector.isOperational()) {
                    IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
                    // Registering a null receiver only returns the current sticky storage-low
                    // broadcast, which is non-null while storage is low.
                    boolean hasLowStorage = getActivity().registerReceiver(null, lowStorageFilter) != null;

                    if (hasLowStorage) {
                        Toast.makeText(getActivity().getApplicationContext(), R.string.error_low_storage, Toast.LENGTH_LONG).show();

                        String lowStorageError = getString(R.string.error_low_storage);
                    }
                }

                CameraSession cSess = new CameraSession();

                if (context == null) {
                    throw new IllegalArgumentException("No context supplied.");
                }
                cSess.context = context;
                cSess.facing = 0;
                cSess.requestedFps = 15.0f;
                cSess.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
                cSess.flashMode = null;
                // The session is configured here but not started; onResume attaches it to the
                // preview, and its FrameHandler passes frames to the barcode detector.
                cSess.frameHandler = cSess.new FrameHandler(barcodeDetector);

                this.camera = cSess;

                // A confirmed tap retries onQrCodeDetected, and a finished pinch changes the
                // camera zoom.
                this.tapDetector = new GestureDetector(getContext(), new QrTapListener(this));
                this.scaleDetector = new ScaleGestureDetector(getContext(), new QrZoomListener(this.camera));

                return (FrameLayout) binding.rootView;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Relies on the binding set in onCreateView; the session is taken from the preview, where
        // onResume put it.
        CameraSourcePreview cameraPreview = (CameraSourcePreview) binding.qrcodePreview;

        if (cameraPreview != null) {
            CameraSession cam = cameraPreview.cameraSource;

            if (cam != null) {
                // Stop and release happen under cameraLock, the lock QrZoomListener also holds
                // while changing zoom, so a zoom change and the release never overlap.
                synchronized (cam.cameraLock) {
                    cam.stop();
                    cam.frameHandler.release();
                }

                cameraPreview.cameraSource = null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        CameraSourcePreview cameraPreview = (CameraSourcePreview) binding.qrcodePreview;

        if (cameraPreview != null) {
            CameraSession cam = cameraPreview.cameraSource;

            if (cam != null) {
                // The session is only stopped, not released, so onResume can start the same
                // session again.
                cam.stop();
            }
        }
    }

    /**
     * Restarts the camera.
     */
    @Override
    public void onResume() {
        super.onResume();

        Object availabilityLock = com.google.android.gms.common.GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        com.google.android.gms.common.GoogleApiAvailability availability = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        // A non-zero result (not ConnectionResult.SUCCESS) shows the Google Play services error
        // dialog; the camera is still started below.
        int code = availability.isGooglePlayServicesAvailable(getContext());
        if (code != 0) {
            availability.getErrorDialog(getActivity(), code, 9001).show();
        }

        CameraSession camera = this.camera;
        if (camera != null) {
            // Start the camera.
            try {
                UsernamelessQrBinding binding = this.binding;
                CameraSourcePreview preview = (CameraSourcePreview) binding.qrcodePreview;

                preview.overlay = (GraphicOverlay) binding.qrcodeOverlay;
                preview.cameraSource = camera;
                preview.startRequested = true;
                // startIfReady may throw IOException; the session is then stopped, its frame
                // handler released and camera set to null, so later resumes skip starting it.
                preview.startIfReady();
            } catch (IOException e) {
                CameraSession failed = this.camera;
                synchronized (failed.cameraLock) {
                    failed.stop();
                    failed.frameHandler.release();
                }

                this.camera = null;
            }
        }
    }

    public boolean onQrCodeDetected() {
        // Only the overlay's first graphic is looked at, so with several codes in view only that
        // graphic's code is handled.
        QrCodeGraphic gfx = (QrCodeGraphic) ((GraphicOverlay) binding.qrcodeOverlay).getFirstGraphic();

        if (gfx == null) {
            return false;
        }

        Barcode det = gfx.detection;

        if (det == null) {
            return false;
        }

        if (handling) {
            return false;
        }

        // handling is set before the work is posted to the UI thread, so further detections return
        // false right away; with no activity it stays set and nothing is posted.
        handling = true;

        String rawValue = det.rawValue;

        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    QrCodeParser.QrCodeType qrType;
                    // Order matters: "[a:b]" is offline despite its colon, "ABC123" is plain,
                    // "anonymous:xyz" is anonymous (the marker may appear anywhere), and
                    // "user1:token" is online.
                    if (kotlin.text.StringsKt.startsWith(rawValue, "[", false) && kotlin.text.StringsKt.endsWith(rawValue, "]", false)) {
                        qrType = QrCodeParser.QrCodeType.OfflineType.INSTANCE;
                    } else if (!kotlin.text.StringsKt.contains(rawValue, ":", false)) {
                        qrType = QrCodeParser.QrCodeType.PlainType.INSTANCE;
                    } else if (kotlin.text.StringsKt.contains(rawValue, "anonymous:", false)) {
                        qrType = QrCodeParser.QrCodeType.AnonymousType.INSTANCE;
                    } else {
                        qrType = QrCodeParser.QrCodeType.OnlineType.INSTANCE;
                    }
                    // An enrolment link (FtUri) enrols as a plain activation code does.
                    if (kotlin.text.StringsKt.startsWith(rawValue, "alrenix://enroll", false)) {
                        // A link with this prefix contains a colon and would otherwise be classed
                        // as online.
                        qrType = QrCodeParser.QrCodeType.PlainType.INSTANCE;
                    }

                    // Plain codes go to the host's QrCodeHandler; a host without that interface
                    // makes the cast fail and the code is dropped, and handling is not reset here.
                    if (qrType instanceof QrCodeParser.QrCodeType.PlainType) {
                        try {
                            ((QrCodeHandler) activity).onQrCodeScanned(rawValue);
                        } catch (ClassCastException e) {
                            String tag = TAG;
                        }
                        return;
                    }

                    boolean anonymous = qrType instanceof QrCodeParser.QrCodeType.AnonymousType;
                    // A username-less code goes to the account picker, an offline one to its
                    // approval; their results (onActivityResult) re-enable scanning.
                    if (anonymous) {
                        Intent usernameless = new Intent(activity, UsernamelessQrActivity.class);
                        usernameless.putExtra("QR_CODE_KEY", rawValue);
                        // Request code 1; onActivityResult clears handling whatever the code and
                        // result.
                        startActivityForResult(usernameless, 1);
                        return;
                    }
                    if (qrType instanceof QrCodeParser.QrCodeType.OfflineType) {
                        handleOfflineQrCode(QrScannerFragment.this, (HomeActivity) activity, rawValue);
                        return;
                    }
                    try {
                        // Online codes take this path, and the host
                        // must be a HomeActivity.
                        handleQrPayload(QrScannerFragment.this, (HomeActivity) activity, rawValue);
                    } catch (ClassCastException e) {
                        String tag = TAG;
                    }
                }
            });
        }

        return true;
    }

    @Override
    public void onActivityResult(int rc, int res, Intent data) {
        // Every result, for any request code and whether approved or cancelled, re-enables
        // scanning.
        this.handling = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Shows the scanner title through the message overlay inherited from
        // OverlayMessageFragment.
        showMessageRes(R.string.qr_scanner_title);
    }

    /**
     * An offline code, a JSON array [encodingVersion, userId, sessionToken, extraInfo] (read by
     * QrCodeOfflineDeserializer), for an account on this phone opens ApproveOfflineActivity; a
     * malformed code or one for an unknown user shows the invalid-QR alert.
     */
    public static void handleOfflineQrCode(QrScannerFragment f, HomeActivity activity, String content) {
        QrCodeOffline qrCodeOffline;
        try {
            // Any parse exception, malformed JSON included, leaves qrCodeOffline null, which takes
            // the same alert path as an unknown user.
            qrCodeOffline = GsonProvider.gson.fromJson(content, QrCodeOffline.class);
        } catch (Exception e) {
            qrCodeOffline = null;
        }
        Account account = qrCodeOffline == null ? null : new AccountRepository(activity).getAccount(qrCodeOffline.getUserId());
        if (account == null) {
            activity.showAlert(R.string.alert_invalid_qr_title,
                    f.getString(R.string.error_please_scan_a_valid_qr_code),
                    new ActionClickListener(f, 3));
            return;
        }
        // Adds a marker to the shared PendingRequests.items list before the approval opens.
        PendingRequests.items.add("Offline QR code scanned");
        Intent intent = new Intent(activity, ApproveOfflineActivity.class);
        intent.putExtra("qr_code_offline", qrCodeOffline);
        intent.putExtra("account", account);
        intent.putExtra("qr_code_raw", content);
        // Request code 2; the scanned text goes along unchanged as qr_code_raw, next to the parsed
        // code and the account.
        f.startActivityForResult(intent, 2);
    }

    public static void handleQrPayload(QrScannerFragment f, HomeActivity activity, String content) {
        // String.split drops trailing empty strings: "u1:tok" gives two parts and continues, while
        // "u1:" gives one part and "u1:a:b" gives three, and both of those show the alert.
        String[] split = content.split(":");

        if (split.length != 2) {
            // invalid string
            activity.showAlert(R.string.alert_invalid_qr_title,
                    f.getString(R.string.error_please_scan_a_valid_qr_code),
                    new ButtonClickListener(f, 2));
            return;
        }

        String userId = split[0];
        String payload = split[1];

        KeyHistoryLog.INSTANCE.logAesEvent("QrCode auth", f.requireContext());

        Context context = f.getContext();
        // The SDK is initialized before createClient is called for the account lookup and for the
        // request below.
        SdkInitializer.initialize(context);

        SdkManager sdkManager = SdkManager.INSTANCE;
        AppServices accountService = (AppServices) sdkManager.createClient().accountApi;
        AccountIdentity.UserIdentity query = new AccountIdentity.UserIdentity(userId);
        AccountsRepository accountServiceImpl = (AccountsRepository) accountService;
        if ((Object) query instanceof AccountIdentity.OtherIdentity) {
            throw null;
        }
        AlrenixClient client = accountServiceImpl.sdk;
        String queryUserId = query.userId;
        // Looks the user ID up in the client's database; with no summary the account stays null
        // and the invalid-QR alert shows.
        AccountSummary record = client.database.findSummaryByUserId(queryUserId, client.databaseHelper);

        Account account = (null != record ? PermissionUtils.toAccount(record) : null);
        if (account == null) {
            activity.showAlert(R.string.alert_invalid_qr_title,
                    f.getString(R.string.error_please_scan_a_valid_qr_code),
                    new ActionClickListener(f, 3));
            return;
        }

        // The per-service flag picks the path. When it is enabled, the payload becomes a
        // SessionToken whose session info is fetched and queued for approval by QrAuthCallback.
        // When it is disabled, the full scanned text, user ID included, is sent as an approve
        // reply and QrReplyCallback reports the outcome.
        if (FeatureFlags.isFlagEnabledForService("approve_qr_code_and_uri", account.getServiceId())) {
            // approve qr code for the account
            SessionAsyncFactory sessionService = sdkManager.createClient().sessionFactory;
            SessionInfoParams ps =
                    new SessionInfoParams(new SessionToken(payload), account.getUserId());
            sessionService.toFuture(ps)
                    .subscribe(new QrAuthCallback(f, account, activity));
        } else {
            // reply to an approve message request for the account
            ApiService authService = sdkManager.createClient().apiService;
            QrCodeRequestData authType = new QrCodeRequestData(content);
            ApproveParameters approveParams = new ApproveParameters(authType, null, null);
            SdkHolder authServiceImpl = (SdkHolder) authService;
            PermissionUtils.asCompletionTask(new SessionRequestInvoker(approveParams, authServiceImpl))
                    .subscribe(new QrReplyCallback(activity, account));
        }
    }
}
