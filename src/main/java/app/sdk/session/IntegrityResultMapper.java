/*
 * Turns an IntegrityResult into an IntegrityVerdict. Device verdicts are converted one by one into
 * a list, keeping their order and any duplicates. The app and license verdicts each become a code
 * from 1 to 3. A constant with no branch here throws NoWhenBranchMatchedException, so new enum
 * values must be added to the matching switch.
 */
package app.sdk.session;

import com.alrenix.sdk.model.DeviceVerdict;
import com.alrenix.sdk.model.IntegrityResult;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import integrity.DeviceVerdictValue;
import integrity.IntegrityVerdict;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

import kotlin.collections.CollectionsKt;

public final class IntegrityResultMapper extends Lambda implements Function1 {

    public IntegrityResultMapper(SdkContext context) {
        super(1);
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        IntegrityResult it = (IntegrityResult) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        // Fails with a NullPointerException when the context has no store, before any mapping.
        Objects.requireNonNull(context.store);

        Iterable deviceVerdicts = it.getDeviceVerdicts();
        // Presized to the collection's size, or to 10 when the source is not a Collection.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(deviceVerdicts, 10));
        Iterator iterator = deviceVerdicts.iterator();
        while (iterator.hasNext()) {
            DeviceVerdict deviceVerdict = (DeviceVerdict) iterator.next();
            DeviceVerdictValue deviceVerdictValue;
            // Each constant maps to the DeviceVerdictValue of the same name. For example
            // [MEETS_BASIC_INTEGRITY, MEETS_DEVICE_INTEGRITY] gives a list with those two values
            // in that order.
            switch (deviceVerdict) {
                case MEETS_NO_INTEGRITY:
                    deviceVerdictValue = DeviceVerdictValue.MEETS_NO_INTEGRITY;
                    break;
                case MEETS_DEVICE_INTEGRITY:
                    deviceVerdictValue = DeviceVerdictValue.MEETS_DEVICE_INTEGRITY;
                    break;
                case MEETS_BASIC_INTEGRITY:
                    deviceVerdictValue = DeviceVerdictValue.MEETS_BASIC_INTEGRITY;
                    break;
                case MEETS_STRONG_INTEGRITY:
                    deviceVerdictValue = DeviceVerdictValue.MEETS_STRONG_INTEGRITY;
                    break;
                case MEETS_VIRTUAL_INTEGRITY:
                    deviceVerdictValue = DeviceVerdictValue.MEETS_VIRTUAL_INTEGRITY;
                    break;
                default:
                    // Reached only by a DeviceVerdict constant not listed above.
                    throw new NoWhenBranchMatchedException();
            }
            arrayList.add(deviceVerdictValue);
        }

        int appVerdict;
        // Codes: PLAY_RECOGNIZED 1, UNRECOGNIZED_VERSION 2, UNEVALUATED 3.
        switch (it.getAppVerdict()) {
            case PLAY_RECOGNIZED:
                appVerdict = 1;
                break;
            case UNRECOGNIZED_VERSION:
                appVerdict = 2;
                break;
            case UNEVALUATED:
                appVerdict = 3;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        int licenseVerdict;
        // Codes: LICENSED 1, UNLICENSED 2, UNEVALUATED 3. An unevaluated license therefore yields
        // 3, the same code as an unevaluated app.
        switch (it.getLicenseVerdict()) {
            case LICENSED:
                licenseVerdict = 1;
                break;
            case UNLICENSED:
                licenseVerdict = 2;
                break;
            case UNEVALUATED:
                licenseVerdict = 3;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // The arguments are the device list, then the app code, then the license code; for example
        // (list, 1, 3).
        return new IntegrityVerdict(arrayList, appVerdict, licenseVerdict);
    }

    public final SdkContext context;
}
