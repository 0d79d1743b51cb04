/*
 * Click action for the permission dialog that either opens this app's system settings page or asks
 * for the permission again.
 */
package app.permission;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.taptap.widgets.permission.PermissionAct;
import f.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AppSettingsAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final PermissionAct activity;
    public final String permission;

    @Override
    public Unit invoke(View it) {
        Intrinsics.checkNotNullParameter(it, "it");

        // shouldShowRequestPermissionRationale returns false when the user has chosen not to be
        // asked again, and in that case the system prompt would not appear. The app-details
        // settings screen, opened with request code 222, is then the only way forward.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this.activity, this.permission)) {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + this.activity.getPackageName()));
            this.activity.startActivityForResult(intent, 222);
        } else {
            // This repeats the runtime request for the activity's permissionKey, using request
            // code 1111, the same code RequestPermissionAction uses.
            ActivityCompat.requestPermissions(this.activity, new String[]{this.activity.permissionKey}, 1111);
        }

        return Unit.INSTANCE;
    }

    public AppSettingsAction(PermissionAct activity, String key) {
        super(1);
        this.activity = activity;
        this.permission = key;
    }

}
