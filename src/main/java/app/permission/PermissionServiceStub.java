/*
 * Receiving side of the permission service binder. A caller in another process sends a permission
 * name and a PermissionCallback binder, and the request is queued for PermissionAct to answer.
 * Transaction code 1 wraps the callback in a CallbackAction, adds it to the shared pendingRequests
 * map under that permission, and starts PermissionAct with the permission in its "key" extra. The
 * object must be a TapPermissionService.PermissionBinder, because the context is read from that
 * subclass's service field.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.taptap.widgets.permission.PermissionAct;
import com.taptap.widgets.permission.TapPermissionService;

import java.util.ArrayList;
import java.util.List;

import f.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class PermissionServiceStub extends Binder implements IInterface {
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeString("com.taptap.widgets.permission.IPermissionService");
            return true;
        }
        data.enforceInterface("com.taptap.widgets.permission.IPermissionService");
        String permission = data.readString();
        PermissionCallback callback = PermissionCallback.Stub.asInterface(data.readStrongBinder());
        // Any other subclass makes this cast throw ClassCastException.
        TapPermissionService.PermissionBinder binder = (TapPermissionService.PermissionBinder) this;
        Context context = binder.service;
        CallbackAction action = new CallbackAction(callback);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(action, "doWhat");
        // queue the callback under the permission and open PermissionAct to ask for it
        if (permission != null && permission.length() != 0) {
            // Requests arrive on several binder threads: one at a time looks up and adds to a list
            synchronized (PermissionAct.companion.getPendingRequests()) {
                List<Function1<Boolean, Unit>> list =
                        PermissionAct.companion.getPendingRequests().get(permission);
                // The first request for a permission creates its list, and later requests for the
                // same permission are appended, so callers asking for the same permission share
                // one list.
                if (list == null) {
                    List<Function1<Boolean, Unit>> newList = new ArrayList<>();
                    newList.add(action);
                    PermissionAct.companion.getPendingRequests().put(permission, newList);
                } else if (!list.contains(action)) {
                    list.add(action);
                }
            }
            Intent intent = new Intent(context, PermissionAct.class);
            intent.putExtra("key", permission);
            // Without an activity context, Android needs FLAG_ACTIVITY_NEW_TASK to start an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // A null or empty permission is still answered with success, but nothing is queued and no
        // activity is started, so its callback is never called from here.
        reply.writeNoException();
        return true;
    }

    public PermissionServiceStub() {
        this.attachInterface(this, "com.taptap.widgets.permission.IPermissionService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
