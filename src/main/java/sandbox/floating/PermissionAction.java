package sandbox.floating;

import e.e.a.a.a.a.permission.IPermissionCallback;

/**
 * Tells the requester that its permission request is complete; without a callback binder the
 * news is dropped.
 */
public final class PermissionAction implements Runnable {
    public final IPermissionCallback callback;

    public PermissionAction(IPermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onComplete();
        }
    }
}
