package com.taptap.game.sandbox.plugin.bit32;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import e.e.a.a.a.a.permission.PermissionServiceStub;

/**
 * Bound service through which the plugin asks for a list of permissions; every client receives
 * the same binder.
 */
public final class PluginPermissionService extends Service {
    public final PermissionBinder binder = new PermissionBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The service's binder; the stub starts PermissionActivity from the service it holds.
     */
    public static final class PermissionBinder extends PermissionServiceStub {
        public final PluginPermissionService service;

        public PermissionBinder(PluginPermissionService service) {
            this.service = service;
        }
    }
}
