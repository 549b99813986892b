/*
 * Handles a URI string by starting a mobile auth flow or an enrollment flow, and reports the
 * outcome to the continuation passed to invoke. Checks run in this order: SDK lock, empty string,
 * parse, then the URI type and its required fields. Failed checks report through callback.onError.
 * The two flows run asynchronously on FlowExecutor, so invoke returns Unit before either finishes.
 * Missing DI fields are different: they throw synchronously from invoke and do not go through the
 * callback.
 */
package app.sdk.session;

import android.text.TextUtils;

import account.ContinuationsKt;

import app.auth.MobileAuthParams;
import app.auth.SessionAuthHandler;

import app.auth2.EncryptedPrefsStore;
import app.auth2.SdkPinStore;
import app.auth2.SdkViewState;

import app.client.Callback2;
import app.client.CompletionCallback;
import app.client.EnrollmentResultCallback;
import app.client.FailureCallback;
import app.client.MobileAuthFlowCoroutineKt;
import app.client.ResultCallback;
import app.client.ResultCallbackAlt;
import di.AlrenixClient;

import app.di.SdkComponent;
import app.di.SdkInitializer;

import app.lock.LockHelper;

import app.pin.PinCredential;

import app.signing.FlowExecutor;
import app.signing.ResultForwarder;

import app.uri.FtUri;

import accounts.AccountRepository;
import accounts.KeystoreAccountMapper;
import accounts.UnsupportedAccountMapper;

import com.alrenix.sdk.network.UserApi;

import com.alrenix.sdk.public_api.exception.FTInvalidArgumentException;
import com.alrenix.sdk.public_api.exception.FTUnlockRequiredException;

import session.AuthSession;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import flow.enrollment.EnrollmentFlow;

import keystore.KeystoreManager;

import kotlin.text.StringsKt;

import flags.FlagStore;

import java.util.Objects;

public final class UriHandler extends Lambda implements Function1 {

    public UriHandler(SdkContext context, String uri) {
        super(1);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj;
        Intrinsics.checkNotNullParameter(continuation, "continuation");

        AlrenixClient sdkClient = this.context.sdk;
        String uri = this.uri;
        // Every outcome ends up in this callback through the ResultCallbackAlt built next.
        FailureCallback failureCallback = ContinuationsKt.asUnitCallback(continuation);
        Objects.requireNonNull(sdkClient);
        Intrinsics.checkNotNullParameter(uri, "uriStr");
        ResultCallbackAlt callback = new ResultCallbackAlt(failureCallback);
        // The lock check comes first, so a locked SDK rejects even a valid URI.
        if (sdkClient.isLockEnabled()) {
            callback.onError(new FTUnlockRequiredException("Please unlock SDK before using this operation"));
        } else if (TextUtils.isEmpty(uri)) {
            callback.onError(new FTInvalidArgumentException("URI is null"));
        } else {
            // Parsing also uses the client's pushHandler; null means the string was not a usable
            // URI.
            FtUri parsed = FtUri.PARSER.parse(uri, sdkClient.pushHandler);
            if (parsed == null) {
                callback.onError(new FTInvalidArgumentException("Invalid URI"));
            } else {
                String sessionToken = parsed.sessionToken;
                // A blank token such as " " counts as absent, so the auth branch is not taken.
                if (sessionToken != null && StringsKt.isBlank(sessionToken)) {
                    sessionToken = null;
                }
                String userId = parsed.userId;
                if (userId != null && StringsKt.isBlank(userId)) {
                    userId = null;
                }
                // The type must be exactly "auth", case included, and both token and user id must
                // be present. Otherwise control falls through to the enroll check.
                if (StringsKt.equals(parsed.type, "auth", false) && sessionToken != null && userId != null) {
                    // The client's approveValue is passed along with the user id and token.
                    MobileAuthParams params = new MobileAuthParams(userId, sessionToken, sdkClient.approveValue);
                    SdkInitializer initializer = SdkInitializer.INSTANCE;
                    SdkComponent provider = (SdkComponent) SdkInitializer.getDiProvider();

                    UnsupportedAccountMapper sessionRefresh = new UnsupportedAccountMapper();
                    AccountRepository db = provider.ftrsqLiteDB;
                    // Each DI field is checked in turn. The first unset one throws an exception
                    // naming that field, and the throw null after it is never reached.
                    if (db == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ftrsqLiteDB");
                        throw null;
                    }
                    EncryptedPrefsStore storage = provider.storageHelper;
                    if (storage == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("storageHelper");
                        throw null;
                    }
                    KeystoreManager keyStore = provider.keyStoreHelper;
                    if (keyStore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("keyStoreHelper");
                        throw null;
                    }
                    SdkPinStore pinHelper = provider.sdkPinHelper;
                    if (pinHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sdkPinHelper");
                        throw null;
                    }
                    UserApi api = provider.alrenixService;
                    if (api == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("alrenixService");
                        throw null;
                    }
                    FlagStore tracker = provider.rootStatusTracker;
                    if (tracker == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rootStatusTracker");
                        throw null;
                    }
                    // A new credentials service is created for each auth URI.
                    AuthSession session = provider.createCredentialsService();
                    SdkViewState tag = (SdkViewState) provider.diProvider.instance;

                    SessionAuthHandler handler = new SessionAuthHandler(sessionRefresh, db, storage, keyStore, pinHelper, api, tracker, session, tag);
                    // Results pass through ResultForwarder to the same callback used for errors.
                    FlowExecutor.INSTANCE.launch(c -> MobileAuthFlowCoroutineKt.runMobileAuthFlow(handler, params, c), new ResultForwarder((Callback2) callback));
                } else {
                    // Read only when the auth branch was not taken. A blank activation code is
                    // treated as absent, as with the token.
                    String activationCode = parsed.activationCode;
                    if (activationCode != null && StringsKt.isBlank(activationCode)) {
                        activationCode = null;
                    }
                    // For example an "enroll" URI with activation code "ABC" continues here, while
                    // "enroll" with a blank code goes to the final Invalid URI error.
                    if (StringsKt.equals(parsed.type, "enroll", false) && activationCode != null) {
                        CompletionCallback completionCallback = new CompletionCallback(callback);
                        // The activation code is wrapped as a plain credential with null as its
                        // second argument.
                        PinCredential.PlainCredential credentialProvider = new PinCredential.PlainCredential(activationCode, null);
                        ResultCallback resultCallback = new ResultCallback(completionCallback);

                        SdkInitializer initializer = SdkInitializer.INSTANCE;
                        SdkComponent diProvider = (SdkComponent) SdkInitializer.getDiProvider();
                        KeystoreAccountMapper fest = sdkClient.databaseHelper;
                        LockHelper sessionRefresh = sdkClient.lockManager;
                        // The enrollment flow is built by the DI component from the client's
                        // databaseHelper and lockManager.
                        EnrollmentFlow enrollmentFlow = diProvider.createAccountStore(fest, sessionRefresh);

                        // Results travel enrollmentCallback, then resultCallback, then
                        // completionCallback, and finally callback.
                        EnrollmentResultCallback enrollmentCallback = new EnrollmentResultCallback(resultCallback, sdkClient);
                        // Runs the enrollment flow with the activation credential asynchronously;
                        // sdkClient is also captured by enrollmentCallback.
                        FlowExecutor.INSTANCE.launch(c -> sdkClient.runEnrollmentFlowAndTriggerCheckPendingUploadsIfNeeded(enrollmentFlow, credentialProvider, c), new ResultForwarder((Callback2) enrollmentCallback));
                    } else {
                        // Reached for any other type, or for "auth" or "enroll" without their
                        // required fields.
                        callback.onError(new FTInvalidArgumentException("Invalid URI"));
                    }
                }
            }
        }

        // Returned at once on every path that does not throw.
        return kotlin.Unit.INSTANCE;
    }

    public final SdkContext context;

    public final String uri;
}
