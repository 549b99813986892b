/*
 * Turns an enrolment failure code into an alert shown through the owner fragment. The second
 * argument selects between two texts for the same code. Nothing is shown once the fragment is no
 * longer added.
 */
package accounts.fragment;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.ui.home.HomeActivity;

import kotlin.jvm.functions.Function2;

import java.util.Objects;

import kotlin.Unit;

public final class EnrolmentFailureHandler implements Function2 {
    public final AccountController owner;

    public EnrolmentFailureHandler(AccountController owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object errorCode, Object isUri) {
        AccountController owner = this.owner;
        Integer errorCode2 = (Integer) errorCode;
        Boolean isUri2 = (Boolean) isUri;
        String str = AccountController.TAG;
        Objects.requireNonNull(owner);
        int intValue = errorCode2.intValue();
        boolean booleanValue = isUri2.booleanValue();
        // getString and showing a dialog both need the fragment attached, so a detached owner
        // silently drops the failure.
        if (owner.isAdded()) {

            // Codes are tested in order. 400 picks a text by the flag: true gives the
            // invalid-QR-code text, false the invalid-URI-code text. 412 shows nothing. 500 gives
            // the generic error. 40004 gives the date/time text. Any other code gives the network
            // error; for example, 404 reaches the network-error branch.
            if (intValue == 400) {
                if (booleanValue) {
                    owner.showAlert(
                        R.string.alert_enrolment_failed_title,
                        owner.getString(R.string.error_enrollment_invalid_qrcode)
                    );
                } else {
                    owner.showAlert(
                        R.string.alert_enrolment_failed_title,
                        owner.getString(R.string.error_enrolment_invalid_uri_code)
                    );
                }
            } else if (intValue == 412) {
                    // empty, no-op
            } else if (intValue != 500) {
                if (intValue != 40004) {
                    owner.showAlert(
                        R.string.alert_enrolment_failed_title,
                        owner.getString(R.string.error_enrollment_network)
                    );
                } else {
                    // This case alone goes through HomeActivity.showOkAlert instead of
                    // owner.showAlert, so owner.context must be a HomeActivity.
                    HomeActivity homeActivity = (HomeActivity) owner.context;
                    homeActivity.showOkAlert(
                        R.string.alert_enrolment_failed_title,
                        owner.getString(R.string.error_incorrect_datetime)
                    );
                }
            } else {
                owner.showAlert(
                   R.string.alert_enrolment_failed_title,
                   owner.getString(R.string.error_something_went_wrong)
               );
            }
        }
        // Kotlin Function2 must return a value, so Unit is returned on every path.
        return Unit.INSTANCE;
    }
}
