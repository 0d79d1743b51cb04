/*
 * Bound service that hands clients a PermissionServiceStub; each bind returns the same binder,
 * created together with the service.
 */
package com.taptap.widgets.permission;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.permission.PermissionServiceStub;

public final class TapPermissionService extends Service {
    /**
     * Created once per service instance, so every onBind call returns this object, which keeps a
     * reference back to the service.
     */
    public PermissionServiceStub binder = new PermissionBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The service's binder; the stub starts PermissionAct from the service it holds.
     */
    public static final class PermissionBinder extends PermissionServiceStub {
        public final TapPermissionService service;

        public PermissionBinder(TapPermissionService service) {
            this.service = service;
        }
    }
}
