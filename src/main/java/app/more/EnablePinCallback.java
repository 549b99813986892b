package app.more;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import errorreporting.Logger2;

/**
 * Failure of switching biometric unlock off (the SDK PIN alone stays) from the More tab's biometrics switch: the error is shown under the
 * given title and the list is reloaded, so the switch shows the real state again.
 */
public final class EnablePinCallback implements Function2<Integer, Throwable, Unit> {
    public final MoreFragment fragment;

    public EnablePinCallback(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Integer titleRes, Throwable error) {
        Logger2.report(error);
        fragment.showErrorMessage(titleRes, error.getMessage());
        fragment.loadData();
        return Unit.INSTANCE;
    }
}
