/*
 * Turns the SDK's AccountsStatus into the app's AccountsStatus2, copying account enrollments,
 * feature flags, API messages and the token-reset flag. Each status becomes an AccountEnrollment
 * with its user id, enrollment date, allowed factors and sessions, each session converted by
 * ModelMapper.toSessionData. Feature flags and their parameters are copied into FeatureFlag2 and
 * FeatureFlagParam2, and each message level becomes a number from 1 to 5. MultiAccountFetch passes
 * it as the mapper for the accounts-status call, so it runs on the result before the waiting
 * continuation resumes.
 */
package account;

import app.accounts2.AccountEnrollment;
import app.accounts2.AccountsStatus2;
import app.accounts2.ApiMessage2;
import app.accounts2.FeatureFlag2;
import app.accounts2.FeatureFlagParam2;

import com.alrenix.sdk.model.AccountStatus;
import com.alrenix.sdk.model.AccountsStatus;
import com.alrenix.sdk.model.ApiMessage;
import com.alrenix.sdk.model.FeatureFlag;
import com.alrenix.sdk.model.FeatureFlagParam;
import com.alrenix.sdk.model.SessionInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

public final class AccountsStatusMapper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final AccountsRepository this$0;

    public AccountsStatusMapper(AccountsRepository accountsRepository) {
        super(1);
        this.this$0 = accountsRepository;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            // Holds the numeric level of the message being mapped; every branch of the switch sets
            // it or throws before it is read.
            int i5;
            AccountsStatus accountsStatus = (AccountsStatus) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accountsStatus, "accountsStatus");
            ModelMapper modelMapper = this.this$0.modelMapper;
            Objects.requireNonNull(modelMapper);
            Iterable<AccountStatus> statuses = accountsStatus.getStatuses();
            ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(statuses, 10));
            for (AccountStatus accountStatus : statuses) {
                String userId = accountStatus.getUserId();
                String username = accountStatus.getUsername();
                boolean enrolled = accountStatus.isEnrolled();
                Date enrolledAt = accountStatus.getEnrolledAt();
                String serviceLogo = accountStatus.getServiceLogo();
                String serviceName = accountStatus.getServiceName();
                List<String> allowedFactors = accountStatus.getAllowedFactors();
                // Sessions are converted one by one; toSessionData declares
                // FTInvalidArgumentException, which the catch below lets through unchanged.
                Iterable<SessionInfo> sessionInfos = accountStatus.getSessionInfos();
                ArrayList arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(sessionInfos, 10));
                for (SessionInfo sessionInfo : sessionInfos) {
                    arrayList2.add(modelMapper.toSessionData(sessionInfo));
                }
                boolean lockedOut = accountStatus.getLockedOut();
                arrayList.add(new AccountEnrollment(userId, enrolledAt, allowedFactors, arrayList2));
            }
            Iterable<FeatureFlag> featureFlags = accountsStatus.getFeatureFlags();
            ArrayList arrayList3 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(featureFlags, 10));
            for (FeatureFlag featureFlag : featureFlags) {
                long id = featureFlag.getId();
                String name = featureFlag.getName();
                String description = featureFlag.getDescription();
                boolean enabled = featureFlag.isEnabled();
                Iterable<FeatureFlagParam> params = featureFlag.getParams();
                ArrayList arrayList4 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(params, 10));
                // Each parameter keeps its enabled flag and service id list, in the original
                // order.
                for (FeatureFlagParam featureFlagParam : params) {
                    boolean enabled2 = featureFlagParam.isEnabled();
                    List<String> serviceIds = featureFlagParam.getServiceIds();
                    arrayList4.add(new FeatureFlagParam2(enabled2, serviceIds));
                }
                arrayList3.add(new FeatureFlag2(id, name, description, enabled, arrayList4));
            }
            Iterable<ApiMessage> messages = accountsStatus.getMessages();
            ArrayList arrayList5 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(messages, 10));
            for (ApiMessage apiMessage : messages) {
                int code = apiMessage.getCode();
                // Level to number: INFO 1, WARNING 2, DIALOG 3, BANNER 4, ERROR 5; a DIALOG
                // message with code 7 becomes ApiMessage2(7, 3, type, text).
                switch (apiMessage.getLevel()) {
                    case INFO:
                        i5 = 1;
                        break;
                    case WARNING:
                        i5 = 2;
                        break;
                    case DIALOG:
                        i5 = 3;
                        break;
                    case BANNER:
                        i5 = 4;
                        break;
                    case ERROR:
                        i5 = 5;
                        break;
                    default:
                        // Reached only for a level outside the five cases, which ends the whole
                        // mapping with NoWhenBranchMatchedException.
                        throw new NoWhenBranchMatchedException();
                }
                arrayList5.add(new ApiMessage2(code, i5, apiMessage.getType(), apiMessage.getMessage()));
            }
            // the flags come back with each status: kept where FeatureFlags reads them
            app.security.FeatureFlags.storeFeatureFlags(com.alrenix.mobileapp.AlrenixApplication.instance, accountsStatus.getFeatureFlags());
            // The flags are stored before this result is built, so if storing throws no result is
            // returned.
            return new AccountsStatus2(arrayList, arrayList3, arrayList5, accountsStatus.getNeedsTokenReset());
        } catch (Throwable undeclared) {
            // Exceptions from any step, checked or not, leave invoke unchanged.
            throw rethrowUnchecked(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
