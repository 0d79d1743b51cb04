/*
 * A ViewPager whose swiping is off until setCanScrollHorizontally(true). While off, it intercepts
 * no touches and reports itself as not scrollable from canScroll.
 */
package app.ui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScrollLockViewPager extends ViewPager {

    public boolean horizontalScrollAllowed;

    public ScrollLockViewPager(Context context) {
        super(context);
    }

    public void setCanScrollHorizontally(boolean allow) {
        this.horizontalScrollAllowed = allow;
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Only the pager itself is blocked; checks on child views still go to the superclass.
        if (v == this && !horizontalScrollAllowed) {
            return false;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Returns false whatever the flag, so any caller asking about horizontal scrolling is told
        // no.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!horizontalScrollAllowed) {
            return false;
        }
        // Exceptions thrown by the superclass's interception are logged and treated as not
        // intercepting.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
