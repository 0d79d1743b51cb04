/*
 * Click action that closes the given RightButtonDialog and does nothing else, for use with
 * setRightButton.
 */
package app.permission;

import android.view.View;

import app.dialog.RightButtonDialog;
import f.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DialogDismissAction extends Lambda<Unit> implements Function1<View, Unit> {

    public final RightButtonDialog dialog;

    @Override
    public Unit invoke(View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Dismissing also fires any dismiss listener set on the dialog, such as one that finishes
        // the activity.
        this.dialog.dismiss();
        return Unit.INSTANCE;
    }

    public DialogDismissAction(RightButtonDialog dialog) {
        super(1);
        this.dialog = dialog;
    }

}
