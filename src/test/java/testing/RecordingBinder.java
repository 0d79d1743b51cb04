package testing;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A client's callback binder: checks the interface token and records each call as its code,
 * followed by ":" and the int argument when one was sent.
 */
public final class RecordingBinder extends Binder {
    public final List<String> calls = new ArrayList<>();
    private final String descriptor;

    public RecordingBinder(String descriptor) {
        this.descriptor = descriptor;
    }

    /**
     * Sends transaction 1 to a service's binder as its clients do: the interface token, the
     * request, then a new callback binder answering to callbackToken, which is returned.
     */
    public static RecordingBinder send(IBinder service, String token, Consumer<Parcel> request,
            String callbackToken) throws RemoteException {
        RecordingBinder callback = new RecordingBinder(callbackToken);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(token);
        request.accept(data);
        data.writeStrongBinder(callback);
        if (!service.transact(1, data, reply, 0)) {
            throw new IllegalStateException("transaction 1 not handled");
        }
        reply.readException();
        return callback;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(descriptor);
        calls.add(data.dataAvail() > 0 ? code + ":" + data.readInt() : String.valueOf(code));
        reply.writeNoException();
        return true;
    }
}
