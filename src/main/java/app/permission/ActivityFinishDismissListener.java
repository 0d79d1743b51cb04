/*
 * Finishes the permission activity whenever the dialog it listens to is dismissed, so the activity
 * does not stay open once its dialog is gone.
 */
package app.permission;

import android.content.DialogInterface;

import com.taptap.widgets.permission.PermissionAct;

public final class ActivityFinishDismissListener implements DialogInterface.OnDismissListener {
    public final PermissionAct activity;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }

    public ActivityFinishDismissListener(PermissionAct activity, String key) {
        this.activity = activity;
    }

}
