/*
 * Checks that AppLabels.getStringWithAppName puts the application's label into a string resource.
 * It also checks that a context whose ApplicationInfo has labelRes 0 yields the same text with an
 * empty name.
 */
package app.label;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;

import com.taptap.game.sandbox.plugin.bit32.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLabelsTest {

    @Test
    public void fillsTheAppsLabelOrNothingWithoutOne() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Game Sandbox needs the camera to take photos and scan codes.",
                AppLabels.getStringWithAppName(app, R.string.widget_request_camera_permission));

        // Wraps the real application so that only its ApplicationInfo differs. Copying the info
        // before clearing labelRes leaves the application's own ApplicationInfo unchanged.
        Context unlabelled = new ContextWrapper(app) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                ApplicationInfo info = new ApplicationInfo(super.getApplicationInfo());
                info.labelRes = 0;
                return info;
            }
        };
        // With no label, the name's place stays empty, so the sentence begins with the space that
        // followed it.
        assertEquals(" needs the camera to take photos and scan codes.",
                AppLabels.getStringWithAppName(unlabelled, R.string.widget_request_camera_permission));
    }
}
