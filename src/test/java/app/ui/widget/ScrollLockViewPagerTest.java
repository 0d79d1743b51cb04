/*
 * Checks that ScrollLockViewPager ignores sideways swipes until setCanScrollHorizontally(true).
 * Even unlocked, it tells parents it cannot scroll horizontally. The pager is attached to a live
 * activity with a two-page adapter, so a swipe would have somewhere to go if it were allowed.
 */
package app.ui.widget;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollLockViewPagerTest {

    /** Whether the pager takes over a sideways swipe. */
    private static boolean interceptsSwipe(ScrollLockViewPager pager) {
        // Down at x=200, then a move to x=20 on the same row 10 ms later: a 180 px purely
        // horizontal drag, large enough for the unlocked pager to take over.
        boolean down = pager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        boolean move = pager.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 20, 100, 0));
        // Either event counts, since a pager may claim the gesture on down or on the first move.
        return down || move;
    }

    @Test
    public void swipesAreLockedUntilAllowed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollLockViewPager pager = new ScrollLockViewPager(activity);
        // Two pages give a swipe a neighbour to move to. Each page is a bare View added to the
        // container and serves as its own key object.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        activity.setContentView(pager);
        // Idling lets the pager lay out and create its pages before any touch arrives.
        shadowOf(getMainLooper()).idle();
        assertFalse(interceptsSwipe(pager));
        // While locked, the pager also reports that neither it nor its children can scroll a 10 px
        // drag.
        assertFalse(pager.canScroll(pager, true, 10, 0, 0));

        pager.setCanScrollHorizontally(true);
        assertTrue(interceptsSwipe(pager));
        // still never offered to parents as scrollable
        assertFalse(pager.canScrollHorizontally(1));
    }
}
