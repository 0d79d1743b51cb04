/*
 * Holds a sandboxed app's activity, the host context and an initially empty menu list. On Android
 * 9 and later it also holds the window's display cutout mode, read once at construction.
 * removeOverlay takes this activity's entry out of the shared WindowRegistry and removes its view
 * from the stored window manager.
 */
package e.e.c.window;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import e.e.c.j.FloatingBarMenu;
import e.e.c.window.registry.WindowHolder;
import e.e.c.window.registry.WindowRegistry;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.List;

public final class SandboxWindowController {
    public final Activity activity;
    public List<FloatingBarMenu> items;
    public Integer cutoutMode;
    public final Context context;

    public SandboxWindowController(Activity sandboxAppActivity, Context hostContext) {
        Intrinsics.checkNotNullParameter(sandboxAppActivity, "sandboxAppActivity");
        Intrinsics.checkNotNullParameter(hostContext, "hostContext");
        this.activity = sandboxAppActivity;
        this.context = hostContext;
        this.items = Collections.emptyList();
        // layoutInDisplayCutoutMode exists only from API level 28 (P), so older releases store
        // null.
        this.cutoutMode = Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? null : Integer.valueOf(sandboxAppActivity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    public final void removeOverlay() {
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Removing the entry both fetches the holder and drops it, so a second call finds null and
        // does nothing.
        WindowHolder holder = WindowRegistry.windows.remove(activity);
        if (holder != null) {
            WindowManager windowManager = holder.windowManager;
            // A holder without a window manager is dropped from the map, but no view is removed.
            if (windowManager != null) {
                windowManager.removeView(holder.view);
            }
        }
    }
}
