/*
 * Finishes the permission activity when the back key reaches its dialog, while the dialog still
 * handles every key as usual.
 */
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
        // Only the first press of back finishes the activity, not auto-repeats.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intrinsics.checkNotNullExpressionValue(event, "event");
            if (event.getRepeatCount() == 0) {
                this.activity.finish();
            }
        }

        // Returning false leaves the event unconsumed, so the dialog's own back handling, such as
        // cancelling, still runs after the activity is told to finish.
        return false;
    }

    public ActivityFinishKeyListener(PermissionAct activity, String key, Function0 callback) {
        this.activity = activity;
    }

}
