package app.permission;

import android.view.View;

import app.dialog.RightButtonDialog;
import f.Unit;
import f.m.b.Intrinsics;
import f.m.b.Lambda;

public final class DialogDismissAction extends Lambda implements f.m.a.Function1<View, Unit> {

    public final RightButtonDialog dialog;

    @Override
    public Unit invoke(View it) {
        Intrinsics.f(it, "it");
        // Only closes the dialog; no result callback is invoked from here.
        this.dialog.dismiss();
        return Unit.INSTANCE;
    }

    public DialogDismissAction(RightButtonDialog dialog) {
        super(1);
        this.dialog = dialog;
    }

}
