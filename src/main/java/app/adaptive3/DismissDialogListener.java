/*
 * Stateless dialog-button callback that only dismisses the dialog. The single shared INSTANCE
 * serves every caller, such as the cancel button of the permission-disabled dialog.
 */
package app.adaptive3;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class DismissDialogListener
extends Lambda
implements Function2 {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    public DismissDialogListener() {
        super(2);
    }

    @Override
    public final Object invoke(Object dialogInterface, Object which) {
        DialogInterface dialog = (DialogInterface) dialogInterface;
        ((Number) which).intValue();
        Intrinsics.checkNotNullParameter(dialog, "dialogInterface");
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}
