/*
 * Proxy handler that runs every call on a target object with the binder calling identity cleared,
 * and restores that identity afterwards.
 */
package com.taptap.sandbox.client.ipc;

import android.os.Binder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class CallingIdentityHandler implements InvocationHandler {
    private final Object target;

    public CallingIdentityHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        long originCallingId = Binder.clearCallingIdentity();

        try {
            return method.invoke(this.target, args);
        } catch (Throwable e) {
            // method.invoke wraps the target's exception, so the cause is rethrown to surface the
            // original exception unchanged.
            throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
        } finally {
            Binder.restoreCallingIdentity(originCallingId);
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException, so this cast is unchecked.
        throw (T) thrown;
    }
}
