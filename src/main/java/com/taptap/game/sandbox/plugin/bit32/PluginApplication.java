package com.taptap.game.sandbox.plugin.bit32;

import android.app.Application;

import com.taptap.sandbox.client.core.VirtualCore;

import sandbox.floating.FloatingMenuCallback;

/**
 * The plugin's Application: starts the sandbox engine and hands it the floating menu callback.
 */
public class PluginApplication extends Application {
    private static PluginApplication instance;

    public static PluginApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        VirtualCore.get().startup(this);
        VirtualCore.get().setAppCallback(new FloatingMenuCallback());
    }
}
