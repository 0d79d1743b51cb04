/*
 * Wraps a PermissionCallback, which may be null, as a one-argument function that forwards the
 * granted flag to it.
 */
package app.permission;

import f.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CallbackAction extends Lambda<Unit> implements Function1<Boolean, Unit> {

    public final PermissionCallback callback;

    @Override
    public Unit invoke(Boolean p1) {
        boolean success = p1.booleanValue();
        // A null callback makes the call do nothing; asInterface yields null when the caller sent
        // no binder.
        if (this.callback != null) {
            this.callback.onResult(success);
        }

        return Unit.INSTANCE;
    }

    public CallbackAction(PermissionCallback callback) {
        super(1);
        this.callback = callback;
    }

}
