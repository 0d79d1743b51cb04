package e.e.c.window;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import e.e.c.j.FloatingBarMenu;
import e.e.c.window.registry.WindowHolder;
import e.e.c.window.registry.WindowRegistry;

import f.j.c_2;
import f.m.b.d_2;

import java.util.List;

public final class SandboxWindowController {
    public final Activity activity;
    public List<FloatingBarMenu> items;
    public Integer cutoutMode;
    public final Context context;

    public SandboxWindowController(Activity sandboxAppActivity, Context hostContext) {
        d_2.e(sandboxAppActivity, "sandboxAppActivity");
        d_2.e(hostContext, "hostContext");
        this.activity = sandboxAppActivity;
        this.context = hostContext;
        this.items = c_2.e;
        // Null below API 28, where layoutInDisplayCutoutMode is absent. Otherwise it holds the
        // window's mode as read at construction.
        this.cutoutMode = (Build.VERSION.SDK_INT < 28 || Build.VERSION.SDK_INT < 28) ? null : Integer.valueOf(sandboxAppActivity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    public final void removeOverlay() {
        Activity activity = this.activity;
        d_2.e(activity, "activity");
        // The entry leaves the registry before its view is removed, so a repeated call finds
        // nothing and removes no view twice.
        WindowHolder holder = WindowRegistry.windows.remove(activity);
        if (holder != null) {
            WindowManager windowManager = holder.windowManager;
            if (windowManager != null) {
                windowManager.removeView(holder.view);
            }
        }
    }
}
