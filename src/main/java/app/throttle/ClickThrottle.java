/*
 * Static helpers: isActivityAlive tells whether a context can still be used for UI, and
 * isRapidClick filters out repeated taps by keeping the time of the last accepted tap in shared
 * static state.
 */
package app.throttle;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class ClickThrottle {
    public static long lastClickTime;

    static {
        new Handler(Looper.getMainLooper());
    }

    public static final boolean isActivityAlive(Context context) {
        boolean hasDestroyed = false;
        // A null context counts as not alive, and a context that is not an Activity counts as
        // alive.
        if (context != null) {
            if (context instanceof Activity) {
                hasDestroyed = ((Activity) context).isDestroyed() || ((Activity) context).isFinishing();
            }

            hasDestroyed = !hasDestroyed;
        }

        return hasDestroyed;
    }

    // true when called again within 500 ms of the last accepted call
    public static final boolean isRapidClick() {
        long now = SystemClock.elapsedRealtime();
        long delta = now - lastClickTime;
        // Example: after a tap is accepted at 1000 ms, a tap at 1300 ms (delta 300) is rejected
        // without updating the time, and one at 1500 ms (delta 500) is accepted. A delta of 0 is
        // also accepted.
        if (1L <= delta && 500L > delta) {
            return true;
        } else {
            lastClickTime = now;
            return false;
        }
    }

}
