package com.taptap.widgets.permission;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.permission.PermissionServiceStub;

/**
 * A bound service. Every client receives the same stub, which is created together with the
 * service.
 */
public final class TapPermissionService extends Service {
    public PermissionServiceStub binder = new PermissionServiceStub() {
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
