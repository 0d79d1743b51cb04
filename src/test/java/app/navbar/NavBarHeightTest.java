/*
 * Pins down how NavBarHeight chooses the usable screen height. It is the app-area height while a
 * navigation bar takes part of the real display. It is the whole real height when the bar is
 * minimised, gesture navigation is on, the two heights are equal, or the display is wider than
 * tall. The @Before makes the real display exactly one bar taller than the app area, so each
 * expected value is either appHeight or appHeight + navBar, and that choice tells which case the
 * code took.
 */
package app.navbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class NavBarHeightTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowDisplay display;
    private int appHeight;
    private int navBar;

    @Before
    public void portraitScreenWithRoomForTheBar() {
        Display real = ((WindowManager) app.getSystemService(WindowManager.class)).getDefaultDisplay();
        display = shadowOf(real);
        appHeight = real.getHeight();
        // Reads the platform's own navigation_bar_height dimension, the amount by which the real
        // display is then made taller.
        navBar = app.getResources().getDimensionPixelSize(
                app.getResources().getIdentifier("navigation_bar_height", "dimen", "android"));
        // Say the app area is 1000 px and the bar 100 px: the real display becomes 1100, leaving
        // exactly one bar of room below the app area.
        display.setRealHeight(appHeight + navBar);
    }

    private int offset() {
        return new NavBarHeight().getOffset(app);
    }

    @Test
    public void theBarIsTakenOffOnlyWhereItShows() {
        // Default manufacturer and no settings: the bar shows, so only the app area (1000 in that
        // example) is usable.
        assertEquals(appHeight, offset());

        ShadowBuild.setManufacturer("HUAWEI");
        Settings.Global.putInt(app.getContentResolver(), "navigationbar_is_min", 1);
        // On this manufacturer a minimised bar counts as not shown, so the whole real height
        // (1100) is returned.
        assertEquals("bar minimised", appHeight + navBar, offset());

        // The earlier Global setting is left in place; the change of manufacturer checks that the
        // Secure gesture flag alone also gives the full height.
        ShadowBuild.setManufacturer("vivo");
        Settings.Secure.putInt(app.getContentResolver(), "navigation_gesture_on", 1);
        assertEquals("gesture navigation", appHeight + navBar, offset());
    }

    @Test
    public void fullHeightWhenTheAppAreaIsNotSmallerOrInLandscape() {
        // Real and app heights are equal, so there is nothing to take off.
        display.setRealHeight(appHeight);
        assertEquals(appHeight, offset());

        display.setRealHeight(appHeight + navBar);
        // A width one pixel greater than the height makes the display landscape, where the full
        // real height is returned even though the bar's room is still there.
        display.setRealWidth(appHeight + navBar + 1);
        assertEquals(appHeight + navBar, offset());
    }
}
