/*
 * Keeps a static map from each activity to its WindowHolder, shared across the process.
 */
package e.e.c.window.registry;

import android.app.Activity;

import java.util.HashMap;

public final class WindowRegistry {
    public static final WindowRegistry EMPTY = null;
    public static final HashMap<Activity, WindowHolder> windows = new HashMap<>();
}
