package testing;

import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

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

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(descriptor);
        calls.add(data.dataAvail() > 0 ? code + ":" + data.readInt() : String.valueOf(code));
        reply.writeNoException();
        return true;
    }
}
