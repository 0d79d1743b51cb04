/*
 * Contract for returning a service interface and rebuilding it when needed.
 */
package com.taptap.sandbox.client.ipc;

import android.os.IInterface;

public interface ServiceHolder<T extends IInterface> {
    T getService();

    T rebornService();
}
