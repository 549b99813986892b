/*
 * Converts SDK model objects into the app's own types: presence verification values, migration
 * accounts and session data. Each conversion copies fields one to one without changing values; the
 * only reshaping is turning the session's extra info entries into SessionExtra key-value pairs.
 * AccountsStatusMapper calls toSessionData for every session of every account status.
 */
package account;

import com.alrenix.sdk.model.AccountsMigrationResource;
import com.alrenix.sdk.model.ApproveInfoBody;
import com.alrenix.sdk.model.SessionInfo;
import com.alrenix.sdk.model.UserPresenceVerification;
import com.alrenix.sdk.public_api.exception.FTInvalidArgumentException;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;

import migration3.MigrationAccount;
import session.SessionData;
import session.SessionExtra;

public final class ModelMapper {

    /**
     * Maps each SDK presence verification value to the app value of the same name; a value outside
     * the five listed cases throws NoWhenBranchMatchedException.
     */
    public final presence.PresenceVerification toPresenceVerification(UserPresenceVerification userPresenceVerification) {
        presence.PresenceVerification presenceVerification;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userPresenceVerification, "userPresenceVerification");
        switch (userPresenceVerification) {
            case APP_PIN:
                presenceVerification = presence.PresenceVerification.APP_PIN;
                break;
            case BIOMETRICS:
                presenceVerification = presence.PresenceVerification.BIOMETRICS;
                break;
            case DEVICE_CREDENTIALS:
                presenceVerification = presence.PresenceVerification.DEVICE_CREDENTIALS;
                break;
            case NONE:
                presenceVerification = presence.PresenceVerification.NONE;
                break;
            case UNKNOWN:
                presenceVerification = presence.PresenceVerification.UNKNOWN;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return presenceVerification;
    }

    public final MigrationAccount toMigrationAccount(AccountsMigrationResource.MigrationAccount migrationAccount) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(migrationAccount, "migrationAccount");
        // Arguments follow the constructor's order, device id and token first and sync counter
        // last, so a new field must be placed to match.
        return new MigrationAccount(
                migrationAccount.getDeviceId(),
                migrationAccount.getDeviceToken(),
                migrationAccount.getTotpSeed(),
                migrationAccount.isEnrolled(),
                migrationAccount.getEnrolledAt(),
                migrationAccount.getUserId(),
                migrationAccount.getUsername(),
                migrationAccount.getAllowedFactors(),
                migrationAccount.getServiceId(),
                migrationAccount.getServiceName(),
                migrationAccount.getServiceLogo(),
                migrationAccount.getSyncCounter()
        );
    }

    public final SessionData toSessionData(SessionInfo sessionInfo) throws FTInvalidArgumentException {
        ArrayList arrayList;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sessionInfo, "sessionInfo");
        String userId = sessionInfo.getUserId();
        String sessionId = sessionInfo.getSessionId();
        String serviceId = sessionInfo.getServiceId();
        String type = sessionInfo.getType();
        boolean approveCombo = sessionInfo.getApproveCombo();
        String sessionToken = sessionInfo.getSessionToken();
        String factor = sessionInfo.getFactor();
        long timeout = sessionInfo.getTimeout();
        // Absent extra info stays null in SessionData, while an empty iterable gives an empty
        // list.
        Iterable<ApproveInfoBody> iterableExtraInfo = sessionInfo.getExtraInfo$authenticator();
        if (iterableExtraInfo != null) {
            ArrayList arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterableExtraInfo, 10));
            for (ApproveInfoBody approveInfoBody : iterableExtraInfo) {
                // For entries (a, 1) and (b, 2) the list holds SessionExtra(a, 1) then
                // SessionExtra(b, 2), in the input's order.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(approveInfoBody, "approveInfoBody");
                arrayList2.add(new SessionExtra(approveInfoBody.getKey(), approveInfoBody.getValue()));
            }
            arrayList = arrayList2;
        } else {
            arrayList = null;
        }
        // Session timeout and the multi-numbered challenge are read straight from sessionInfo at
        // construction.
        return new SessionData(userId, sessionId, serviceId, type, approveCombo, sessionToken, factor, timeout, arrayList, sessionInfo.getSessionTimeout(), sessionInfo.getMultiNumberedChallenge());
    }

    /**
     * The session-info call passes its result through here before returning it. Nothing in the
     * callers asks for a change, so the session info is returned as it came.
     */
    public final SessionInfo process(SessionInfo sessionInfo) {
        return sessionInfo;
    }
}
