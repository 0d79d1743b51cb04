/*
 * Binder interface that carries a permission result between processes as a one-method callback
 * with a granted flag. Stub is the receiving side: a Binder that unpacks transaction code 1 and
 * calls onResult. Proxy is the sending side: it writes the flag into a Parcel and transacts it
 * with the remote binder. asInterface chooses between them and returns the local object directly
 * when the binder lives in the same process.
 */
package app.permission;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PermissionCallback extends IInterface {
    void onResult(boolean success);

    /**
     * Subclasses implement onResult. Attaching the descriptor in the constructor lets
     * queryLocalInterface find this object within the same process.
     */
    abstract class Stub extends Binder implements PermissionCallback {
        public Stub() {
            this.attachInterface(this, "com.taptap.widgets.permission.IPermissionCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        // Calls from another process arrive here and are handed to onResult.
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is the onResult call, INTERFACE_TRANSACTION answers a descriptor query, and
            // any other code falls through to Binder's default handling.
            if (code != 1) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.taptap.widgets.permission.IPermissionCallback");
                return true;
            }
            data.enforceInterface("com.taptap.widgets.permission.IPermissionCallback");
            // The flag travels as an int, and any non-zero value means true; Proxy writes 1 or 0.
            this.onResult(data.readInt() != 0);
            reply.writeNoException();
            return true;
        }

        public static PermissionCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.taptap.widgets.permission.IPermissionCallback");
                // A same-process binder returns the Stub itself, so calls skip Parcel marshalling;
                // otherwise a Proxy wraps the remote binder.
                return iin != null && iin instanceof PermissionCallback ? (PermissionCallback) iin : new Proxy(obj);
            }
        }

        public static class Proxy implements PermissionCallback {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(boolean success) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        _data.writeInterfaceToken("com.taptap.widgets.permission.IPermissionCallback");
                        _data.writeInt(success ? 1 : 0);
                        // Flags 0 make a blocking call that waits for the reply, and readException
                        // rethrows any exception the receiving side wrote into it.
                        this.remote.transact(1, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (RemoteException e) {
                    // onResult declares no checked exceptions, so a RemoteException is passed on
                    // unchecked.
                    throw rethrow(e);
                }

            }

            // rethrows a checked exception without declaring it
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
