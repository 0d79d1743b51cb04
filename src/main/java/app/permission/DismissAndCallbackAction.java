package app.permission;

import android.view.View;

import app.dialog.RightButtonDialog;
import com.taptap.widgets.permission.PermissionAct;
import f.Unit;
import f.m.b.Intrinsics;
import f.m.b.Lambda;

public final class DismissAndCallbackAction extends Lambda implements f.m.a.Function1<View, Unit> {

    public final RightButtonDialog dialog;
    public final f.m.a.Function0 callback;

    @Override
    public Unit invoke(View it) {
        Intrinsics.f(it, "it");
        // The dialog is dismissed before the callback runs, whatever the callback then does.
        this.dialog.dismiss();
        this.callback.invoke();
        return Unit.INSTANCE;
    }

    public DismissAndCallbackAction(RightButtonDialog dialog, PermissionAct activity, String key, f.m.a.Function0 callback) {
        super(1);
        this.dialog = dialog;
        this.callback = callback;
    }

}
