/*
 * A FrameLayout that hands each non-null touch event to an optional TouchListener before normal
 * handling, both when intercepting and when handling it itself. An ACTION_OUTSIDE event reaching
 * onTouchEvent makes every direct child that implements Dismissible dismiss itself. The first
 * onLayout calls the LayoutListener's onFirstLayout once. laidOut is set even with no listener, so
 * a listener set after the first layout never gets the callback.
 */
package app.dorvobex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import e.e.c.f.FloatConfig;
import e.e.c.i.TouchListener;
import kotlin.jvm.internal.Intrinsics;

/** Frame that forwards its touch events to a listener and reports its first layout. */
@SuppressLint("ViewConstructor")
public final class FloatingContainer
        extends FrameLayout {

    public TouchListener touchListener;
    public LayoutListener layoutListener;
    public boolean laidOut;

    /**
     * attrs is not passed on, so the superclass always gets null attributes; config is only
     * checked for null, not kept.
     */
    public FloatingContainer(
            Context context, FloatConfig config, AttributeSet attrs, int defStyleAttr, int defaultsMask) {
        // When bit 8 of defaultsMask is set, style 0 is used instead of defStyleAttr.
        super(context, null, ((defaultsMask & 8) != 0) ? 0 : defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(config, "config");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An event that goes through both onInterceptTouchEvent and onTouchEvent reaches the
        // listener twice.
        if (touchListener != null && event != null) {
            touchListener.dispatchTouch(event);
        }

        // ACTION_OUTSIDE: let the children dismiss themselves
        Integer action = (event == null) ? null : event.getAction();
        // The raw action is compared, so only an event whose action is exactly ACTION_OUTSIDE
        // dismisses children.
        if (action != null && action == MotionEvent.ACTION_OUTSIDE) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof Dismissible) {
                    ((Dismissible) child).dismiss();
                }
            }
        }
        // Outside touches still reach the superclass after the children are dismissed.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchListener != null && event != null) {
            touchListener.dispatchTouch(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This guard limits the callback to one call per container instance.
        if (!laidOut) {
            laidOut = true;
            if (layoutListener != null) {
                layoutListener.onFirstLayout();
            }
        }
    }

    public final void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public final void setLayoutListener(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public final LayoutListener getLayoutListener() {
        return this.layoutListener;
    }

    public final TouchListener getTouchListener() {
        return this.touchListener;
    }

    /** Notifies the first layout having taken place. */
    public interface LayoutListener {

        /** Runs <i>after</i> the first layout. */
        void onFirstLayout();
    }
}
