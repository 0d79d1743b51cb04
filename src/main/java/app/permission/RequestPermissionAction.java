/*
 * No-argument action that shows the system prompt for one runtime permission from PermissionAct,
 * using request code 1111 as AppSettingsAction does.
 */
package app.permission;

import androidx.core.app.ActivityCompat;

import com.taptap.widgets.permission.PermissionAct;

import f.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RequestPermissionAction extends Lambda<Unit> implements Function0<Unit> {
    public final PermissionAct activity;
    public final String permission;

    @Override
    public Unit invoke() {
        // The result arrives later in the activity's onRequestPermissionsResult, not as this
        // method's return value.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 1111);
        return Unit.INSTANCE;
    }

    public RequestPermissionAction(PermissionAct activity, String key) {
        super(0);
        this.activity = activity;
        this.permission = key;
    }

}
