/*
 * The tests cast the registered callback to FloatingMenuCallback and call its hooks on Robolectric
 * activities. afterActivityOnCreate adds an entry for the game to the static
 * WindowRegistry.windows, and that entry's view holds a SandboxFloatingBar with a menu of two
 * rows. Timers run by idling the main looper for set durations, which lets the tests check the
 * bar's auto-collapse and its 400 ms transitions. Because the registry and the bar's defaultState
 * are static, both are reset before each test.
 */
package sandbox.floating;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taptap.game.sandbox.plugin.bit32.PluginApplication;
import com.taptap.game.sandbox.plugin.bit32.R;
import com.taptap.sandbox.client.core.VirtualCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.dorvobex.DorvoBexAdapter;
import app.dorvobex.EmptyAction;
import app.dorvobex.SandboxFloatingBar;
import app.dorvobex.SandboxFloatingBar.BarState;
import app.navbar.NavBarHeight;
import e.e.c.j.FloatingBarMenu;
import e.e.c.window.registry.WindowHolder;
import e.e.c.window.registry.WindowRegistry;

/** The test plays the sandbox engine: it calls the hooks of the callback PluginApplication handed it. */
@RunWith(RobolectricTestRunner.class)
public class FloatingMenuCallbackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FloatingMenuCallback callback;

    @Before
    public void takeTheRegisteredCallback() throws Exception {
        // The Robolectric application must be PluginApplication, since its startup is what handed
        // the callback to VirtualCore.
        assertSame(app, PluginApplication.getInstance());
        callback = (FloatingMenuCallback) VirtualCore.get().getAppCallback();
        // both are static: start every test from a new bar's defaults
        WindowRegistry.windows.clear();
        // defaultState is private and static, so reflection is how the test puts it back to
        // EXPANDED before each test.
        Field defaultState = SandboxFloatingBar.class.getDeclaredField("defaultState");
        defaultState.setAccessible(true);
        defaultState.set(null, BarState.EXPANDED);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs every task posted within that many
        // milliseconds; idle(0) runs only tasks that are already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Activity createGame() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        callback.afterActivityOnCreate(game);
        // Lets anything the hook posted run before a test looks in the registry.
        idle(0);
        return game;
    }

    private static SandboxFloatingBar barOf(Activity game) {
        // The registry's view is a container whose first child must be the bar, or the cast fails.
        return (SandboxFloatingBar) ((ViewGroup) WindowRegistry.windows.get(game).view).getChildAt(0);
    }

    /** A user's tap on a menu row, well after any earlier tap. */
    private static View tapMenuItem(Activity game, int position) {
        RecyclerView menu = barOf(game).findViewById(R.id.sandbox_float_list_menu);
        View row = menu.findViewHolderForAdapterPosition(position).itemView;
        // The 600 ms wait keeps the tap clear of a guard window like the ball's 500 ms one, which
        // would otherwise swallow it. findViewHolderForAdapterPosition needs the row to be laid
        // out already.
        idle(600);
        row.performClick();
        return row;
    }

    private static int leftInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[0];
    }

    private static void touch(View view, int action, float x, float y) {
        // Both times and the meta state are 0; x and y are in the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void barShowsOverTheGameCollapsesTogglesAndDrags() {
        Activity game = createGame();
        WindowHolder holder = WindowRegistry.windows.get(game);
        assertTrue(holder.config.isShowing());
        assertTrue(holder.view.isAttachedToWindow());
        SandboxFloatingBar bar = barOf(game);
        RecyclerView menu = bar.findViewById(R.id.sandbox_float_list_menu);
        // Two rows by default: Hide at position 0 and Exit game at position 1.
        assertEquals(2, menu.getAdapter().getItemCount());
        assertEquals(BarState.EXPANDED, bar.state);

        // The bar collapses on its own between 2.9 s and 3.4 s after creation: still expanded at
        // 2900 ms, collapsed 500 ms later.
        idle(2900);
        assertEquals(BarState.EXPANDED, bar.state);
        idle(500);
        assertEquals(BarState.COLLAPSED, bar.state);
        View ball = bar.findViewById(R.id.sandbox_float_ball);
        // Collapsing moves the bar toward the edge but keeps the ball's left edge at or right of
        // 0.
        assertTrue("the ball stays in sight", leftInWindow(ball) >= 0);

        ball.performClick();
        idle(400);
        assertEquals(BarState.EXPANDED, bar.state);
        // Once expanded, the menu's left edge is back at 0 in the window.
        assertEquals(0, leftInWindow(menu));
        // a second tap within 500 ms of the first is ignored
        ball.performClick();
        idle(400);
        assertEquals(BarState.EXPANDED, bar.state);

        // A touch outside the window collapses the expanded bar.
        touch(holder.view, MotionEvent.ACTION_OUTSIDE, 0, 0);
        idle(400);
        assertEquals(BarState.COLLAPSED, bar.state);

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) holder.view.getLayoutParams();
        int startX = params.x;
        int startY = params.y;
        touch(holder.view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(holder.view, MotionEvent.ACTION_MOVE, 40, 70);
        // A drag moves the window by the finger's offset from DOWN: (10,10) to (40,70) shifts x by
        // 30 and y by 60.
        assertEquals(startX + 30, params.x);
        assertEquals(startY + 60, params.y);
        touch(holder.view, MotionEvent.ACTION_MOVE, 40, 100_000);
        // y is clamped. A huge downward move stops at the NavBarHeight offset minus the container
        // height, and a huge upward move stops at 0.
        assertEquals(new NavBarHeight().getOffset(game) - holder.view.getHeight(), params.y);
        touch(holder.view, MotionEvent.ACTION_MOVE, 40, -100_000);
        assertEquals(0, params.y);
    }

    @Test
    public void expandingHidesTheSideActiveIconAndAppliesDataSetMeanwhileOnce() {
        SandboxFloatingBar bar = barOf(createGame());
        DorvoBexAdapter adapter = (DorvoBexAdapter) ((RecyclerView) bar.findViewById(R.id.sandbox_float_list_menu)).getAdapter();
        View sideActive = bar.findViewById(R.id.sandbox_float_ball_img_side_active);
        idle(3400);
        assertEquals(BarState.COLLAPSED, bar.state);
        // While collapsed, the side-active icon is fully opaque.
        assertEquals(1f, sideActive.getAlpha(), 0f);

        bar.findViewById(R.id.sandbox_float_ball).performClick();
        List<FloatingBarMenu> meanwhile = List.of(new FloatingBarMenu(new ColorDrawable(), "Meanwhile", EmptyAction.INSTANCE));
        // Data set during the 400 ms expand is applied once the expansion ends, and the expanded
        // bar hides the side-active icon.
        bar.setData(meanwhile);
        idle(400);
        assertEquals(BarState.EXPANDED, bar.state);
        assertEquals(0f, sideActive.getAlpha(), 0f);
        assertEquals(meanwhile, adapter.items);

        List<FloatingBarMenu> newer = List.of();
        bar.setData(newer);
        // Data set just before dismiss is applied once the collapse completes; assertSame shows
        // the adapter holds the very list passed in, not a copy.
        bar.dismiss();
        idle(400);
        assertEquals(BarState.COLLAPSED, bar.state);
        assertSame(newer, adapter.items);
    }

    @Test
    public void hideFloatingRemovesTheBarHereAndForLaterGames() {
        Activity game = createGame();
        View container = WindowRegistry.windows.get(game).view;
        View row = tapMenuItem(game, 0);
        // Runs the work that the Hide action posted.
        idle(0);
        assertEquals("Hide", ((TextView) row.findViewById(R.id.sandbox_float_action_title)).getText().toString());

        // Hide removes this game's entry, detaches its container and shows the hint toast. A later
        // game then gets no bar at all.
        assertFalse(WindowRegistry.windows.containsKey(game));
        assertFalse(container.isAttachedToWindow());
        assertEquals(app.getString(R.string.sandbox_floating_hide_hint), ShadowToast.getTextOfLatestToast());
        Activity later = createGame();
        assertFalse(WindowRegistry.windows.containsKey(later));
    }

    @Test
    public void exitGameOpensTheStoreAndAsksForExit() {
        Activity game = createGame();
        View row = tapMenuItem(game, 1);
        assertEquals("Exit game", ((TextView) row.findViewById(R.id.sandbox_float_action_title)).getText().toString());

        // Exit game starts a view intent for the store URI, limited to the store's package, and
        // sets the callback's exit-requested flag.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("taptap://taptap.com", store.getDataString());
        assertEquals("com.taptap", store.getPackage());
        assertTrue(callback.getExitRequested());
    }

    @Test
    public void destroyingTheGameRemovesItsBar() {
        Activity game = createGame();
        View container = WindowRegistry.windows.get(game).view;
        // The destroy hook removes the registry entry, detaches the view and empties the
        // callback's own list of floating windows.
        callback.beforeActivityOnDestroy(game);
        idle(0);
        assertFalse(WindowRegistry.windows.containsKey(game));
        assertFalse(container.isAttachedToWindow());
        assertTrue(callback.getFloatingWindows().isEmpty());
    }

    @Test
    public void transparentWindowGetsNoBar() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // A transparent window format makes the hook skip the bar, so nothing is registered.
        game.getWindow().setFormat(PixelFormat.TRANSPARENT);
        callback.afterActivityOnCreate(game);
        idle(0);
        assertTrue(WindowRegistry.windows.isEmpty());
    }

    @Test
    public void bindingAnApplicationIsToldToTheBindListener() {
        List<String> told = new ArrayList<>();
        // This call comes before any listener is set and is not reported; after setBindListener,
        // the call passes the application context, the package name and the process name.
        callback.beforeBindApplication("com.example.game", "com.example.game:main");
        callback.setBindListener((context, packageName, processName) ->
                told.add((context == app) + " " + packageName + " " + processName));
        callback.beforeBindApplication("com.example.game", "com.example.game:main");
        assertEquals(List.of("true com.example.game com.example.game:main"), told);
    }
}
