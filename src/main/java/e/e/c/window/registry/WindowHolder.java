package e.e.c.window.registry;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.dorvobex.FloatingContainer;
import e.e.c.f.FloatConfig;

/**
 * One floating window over a sandboxed activity: builds its layout params, adds the config's view
 * to the activity's window manager inside a FloatingContainer, and lets the finger drag it.
 */
public final class WindowHolder {
    public final Activity activity;
    public final FloatConfig config;
    public WindowManager windowManager;
    public WindowManager.LayoutParams params;
    /** The FloatingContainer added to the window manager, once attached. */
    public View view;

    public WindowHolder(Activity activity, FloatConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public final void initLayoutParams() {
        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.token = activity.getWindow().getAttributes().token;
        // Outside touches reach the game; the container hears of them as ACTION_OUTSIDE.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = config.getOffsetPair().getFirst();
        params.y = config.getOffsetPair().getSecond();
        // Set only from API 28, where the mode exists.
        if (config.getCutoutMode() != null) {
            params.layoutInDisplayCutoutMode = config.getCutoutMode();
        }
    }

    public final void attachView() {
        FloatingContainer container = new FloatingContainer(activity, config, null, 0, 8);
        container.addView(config.getLayoutView());
        windowManager = activity.getWindowManager();
        windowManager.addView(container, params);
        view = container;
    }

    public final void bindListeners() {
        ((FloatingContainer) view).setTouchListener(new DragListener());
    }

    /** Moves the window with the finger, from where it was when the finger went down. */
    private final class DragListener implements e.e.c.i.TouchListener {
        private float downX;
        private float downY;
        private int startX;
        private int startY;

        @Override
        public void dispatchTouch(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    startX = params.x;
                    startY = params.y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int maxY = config.getDisplayHeight().getOffset(activity) - view.getHeight();
                    params.x = startX + Math.round(ev.getRawX() - downX);
                    params.y = Math.max(0, Math.min(maxY, startY + Math.round(ev.getRawY() - downY)));
                    windowManager.updateViewLayout(view, params);
                    break;
                default:
                    break;
            }
        }
    }
}
