/*
 * STAND-IN for the sandbox engine (host program), which hosts sandboxed games and is not rebuilt
 * here. It only keeps the host context it was started with and the AppCallback handed to it; the
 * engine's part (calling the hooks around a game's lifecycle) is played by whoever reaches the
 * callback through getAppCallback(): the start command and the tests.
 */
package com.taptap.sandbox.client.core;

import android.content.Context;

public final class VirtualCore {
    private static final VirtualCore INSTANCE = new VirtualCore();

    private Context context;
    private AppCallback appCallback;

    public static VirtualCore get() {
        return INSTANCE;
    }

    public void startup(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setAppCallback(AppCallback appCallback) {
        this.appCallback = appCallback;
    }

    public AppCallback getAppCallback() {
        return appCallback;
    }
}
