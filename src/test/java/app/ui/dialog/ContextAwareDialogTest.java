/*
 * Checks RightButtonDialog's show guard. The dialog appears only while the activity it was built
 * with is alive. A call from another thread waits on the main looper instead of showing at once.
 */
package app.ui.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dialog.RightButtonDialog;

@RunWith(RobolectricTestRunner.class)
public class ContextAwareDialogTest {

    private static Activity liveActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void showsOnlyWhileItsActivityIsAlive() {
        Activity activity = liveActivity();
        RightButtonDialog dialog = new RightButtonDialog(activity, 0, 2);
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        activity.finish();
        // After finish() the activity counts as dead, so show() leaves the dialog hidden.
        dialog.show();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showCalledOffTheMainThreadRunsOnIt() throws Exception {
        RightButtonDialog dialog = new RightButtonDialog(liveActivity(), 0, 2);
        Thread worker = new Thread(dialog::show);
        worker.start();
        worker.join();
        // The worker has ended, but the show is still queued on the main looper; only idling it
        // makes the dialog appear.
        assertFalse(dialog.isShowing());
        shadowOf(getMainLooper()).idle();
        assertTrue(dialog.isShowing());
    }
}
