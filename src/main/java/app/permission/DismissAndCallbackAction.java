/*
 * Click action that dismisses a RightButtonDialog and then runs a no-argument callback. This lets
 * one button both close the dialog and start follow-up work, such as a permission request.
 */
package app.permission;

import android.view.View;

import app.dialog.RightButtonDialog;
import com.taptap.widgets.permission.PermissionAct;
import f.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DismissAndCallbackAction extends Lambda<Unit> implements Function1<View, Unit> {

    public final RightButtonDialog dialog;
    public final Function0 callback;

    @Override
    public Unit invoke(View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this.dialog.dismiss();
        // The callback runs after the dialog has been told to close, and it must not be null.
        this.callback.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Only the dialog and the callback are kept from these arguments.
     */
    public DismissAndCallbackAction(RightButtonDialog dialog, PermissionAct activity, String key, Function0 callback) {
        super(1);
        this.dialog = dialog;
        this.callback = callback;
    }

}
