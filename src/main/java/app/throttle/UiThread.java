package app.throttle;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: at once when called there, otherwise posted to the main looper.
 */
public final class UiThread {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void run(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN.post(action);
        }
    }
}
