/*
 * Defines a Binder interface with one call, onComplete, that can be made across processes. Stub is
 * the receiving side: transaction code 1 runs onComplete, INTERFACE_TRANSACTION answers with the
 * descriptor string, and any other code goes to Binder. asInterface returns the local object when
 * the binder lives in this process, and otherwise wraps it in a Proxy. Proxy sends code 1 with the
 * interface token and waits for the reply.
 */
package e.e.a.a.a.a.permission;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPermissionCallback extends IInterface {

    void onComplete();

    public static abstract class Stub extends Binder implements IPermissionCallback {

        public Stub() {
            attachInterface(this, "com.taptap.game.sandbox.plugin.bit32.permission.IPermissionCallback");
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        // Calls from another process arrive here and are handed to onComplete.
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is the only call this interface defines, and it must match the code
            // Proxy.onComplete sends.
            if (code != 1) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.taptap.game.sandbox.plugin.bit32.permission.IPermissionCallback");
                return true;
            }
            // This checks the token that Proxy writes before transacting, so a parcel built for
            // another interface is rejected before onComplete runs.
            data.enforceInterface("com.taptap.game.sandbox.plugin.bit32.permission.IPermissionCallback");
            onComplete();
            reply.writeNoException();
            return true;
        }

        public static IPermissionCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // This is non-null only when the binder is a local object that attached this
            // descriptor, so calls skip parceling entirely.
            IInterface iin = iBinder.queryLocalInterface("com.taptap.game.sandbox.plugin.bit32.permission.IPermissionCallback");
            if (iin != null && (iin instanceof IPermissionCallback)) {
                return (IPermissionCallback) iin;
            }
            return new Proxy(iBinder);
        }

        public static class Proxy implements IPermissionCallback {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // e.e.a.a.a.a.permission.IPermissionCallback
            public void onComplete() {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.taptap.game.sandbox.plugin.bit32.permission.IPermissionCallback");
                        // Flags 0 make this a blocking call that returns after the remote
                        // onComplete has finished.
                        this.remote.transact(1, data, reply, 0);
                        // Rethrows any exception the receiving side wrote; on success Stub writes
                        // none.
                        reply.readException();
                    } finally {
                        // Recycling in finally returns both parcels to the pool even when transact
                        // or readException throws.
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            }

            // Rethrows a checked exception such as RemoteException without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
