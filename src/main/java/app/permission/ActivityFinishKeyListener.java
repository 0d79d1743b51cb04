package app.permission;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.taptap.widgets.permission.PermissionAct;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityFinishKeyListener implements DialogInterface.OnKeyListener {
    public final PermissionAct activity;

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK; only the first press finishes the activity, not
        // auto-repeats.
        if (keyCode == 4) {
            Intrinsics.checkNotNullExpressionValue(event, "event");
            if (event.getRepeatCount() == 0) {
                this.activity.finish();
            }
        }

        // Returns false so the dialog still handles the key itself.
        return false;
    }

    public ActivityFinishKeyListener(PermissionAct activity, String key, Function0 callback) {
        this.activity = activity;
    }

}
