/*
 * Checks ClickThrottle's two guards. isRapidClick measures time from the last accepted click, and
 * rejected clicks do not move that mark. isActivityAlive treats null and finishing or destroyed
 * activities as dead, and any context that is not an Activity as alive. The first test drives the
 * clock with ShadowSystemClock, so each step's elapsed time is exact.
 */
package app.throttle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClickThrottleTest {

    @Test
    public void rapidClicksAreCountedFromTheLastAcceptedOne() {
        // lastClickTime is static and shared across tests, so it is reset first. The clock then
        // moves 1 s past it, making the first click plainly accepted.
        ClickThrottle.lastClickTime = 0;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertFalse(ClickThrottle.isRapidClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        // Only 300 ms after the accepted click: rejected, and the mark stays where it was.
        assertTrue(ClickThrottle.isRapidClick());
        // 300 ms after the rejected click, but 600 ms after the accepted one
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        assertFalse(ClickThrottle.isRapidClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(499));
        // 499 ms after the click accepted 600 ms in is still inside the window. The window is
        // therefore longer than 499 ms and at most 600 ms.
        assertTrue(ClickThrottle.isRapidClick());
    }

    @Test
    public void onlyALiveActivityOrAPlainContextIsAlive() {
        assertFalse(ClickThrottle.isActivityAlive(null));
        // An Application is not an Activity, so it has no lifecycle state to fail and counts as
        // alive.
        assertTrue(ClickThrottle.isActivityAlive(RuntimeEnvironment.getApplication()));

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        assertTrue(ClickThrottle.isActivityAlive(activity));
        // finish() alone is enough: the activity is only finishing, not destroyed, yet it already
        // counts as dead.
        activity.finish();
        assertFalse(ClickThrottle.isActivityAlive(activity));

        Activity destroyed = Robolectric.buildActivity(Activity.class).setup().destroy().get();
        assertFalse(ClickThrottle.isActivityAlive(destroyed));
    }
}
