package integrity;

import java.util.List;

/**
 * The app's view of an integrity check: the device labels, and the app and licence verdicts as
 * codes 1..3 (1 = recognized / licensed, 2 = not, 3 = unevaluated), as IntegrityResultMapper
 * builds it.
 */
public final class IntegrityVerdict {

    public final List<DeviceVerdictValue> verdicts;

    public final int appVerdict;

    public final int licenseVerdict;

    public IntegrityVerdict(List<DeviceVerdictValue> verdicts, int appVerdict, int licenseVerdict) {
        this.verdicts = verdicts;
        this.appVerdict = appVerdict;
        this.licenseVerdict = licenseVerdict;
    }
}
