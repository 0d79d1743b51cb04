/*
 * Serves the permission service's single call. Transaction code 1 carries a list of permission
 * names and a callback binder, which are wrapped in a PermissionAction. With no permissions, the
 * action runs at once. Otherwise it is stored in PermissionActivity.pendingActions under a new
 * request number, and PermissionActivity is started with that number and the list as extras. The
 * reply is written as soon as the activity is started, so the caller returns before any permission
 * result exists.
 */
package e.e.a.a.a.a.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sandbox.floating.PermissionAction;
import com.taptap.game.sandbox.plugin.bit32.PermissionActivity;
import com.taptap.game.sandbox.plugin.bit32.PluginPermissionService;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;

public abstract class PermissionServiceStub extends Binder implements IInterface {
    public PermissionServiceStub() {
        attachInterface(this, "com.taptap.game.sandbox.plugin.bit32.permission.IPermissionService");
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeString("com.taptap.game.sandbox.plugin.bit32.permission.IPermissionService");
            return true;
        }
        data.enforceInterface("com.taptap.game.sandbox.plugin.bit32.permission.IPermissionService");
        // The reads must follow the writer's order: first the string list, then the callback
        // binder.
        Collection<String> permissions = data.createStringArrayList();
        // If the caller sent a null binder, asInterface yields null here.
        IPermissionCallback callback = IPermissionCallback.Stub.asInterface(data.readStrongBinder());
        // Only works when this object is a PluginPermissionService.PermissionBinder; any other
        // subclass fails this cast.
        Context context = ((PluginPermissionService.PermissionBinder) this).service;
        PermissionAction action = new PermissionAction(callback);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(action, "doWhat");
        // A null or empty list needs no prompt, so the action runs directly on the binder thread.
        if (permissions == null || permissions.isEmpty()) {
            action.run();
        } else {
            // The activity asks for the permissions and runs this request's action afterwards
            int request = PermissionActivity.lastRequest.incrementAndGet();
            PermissionActivity.pendingActions.put(request, action);
            Intent intent = new Intent(context, PermissionActivity.class);
            intent.putExtra("action", request);
            if (permissions != null) {
                intent.putExtra("key", new ArrayList<>(permissions));
            }
            // The context here need not be an Activity, and Android requires a new task when
            // starting an activity from outside one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        reply.writeNoException();
        return true;
    }
}
