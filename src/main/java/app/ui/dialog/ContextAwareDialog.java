/*
 * A Dialog that keeps its Context and passes show() to UiThread.run. The dialog is shown only if
 * ClickThrottle reports that context's activity alive when the runnable runs.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import app.throttle.ClickThrottle;
import app.throttle.UiThread;

public class ContextAwareDialog extends Dialog {
    public Context context;

    public ContextAwareDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        UiThread.run(new Runnable() {
            @Override
            public void run() {
                // Checked inside the runnable, so it reflects the activity's state when the
                // runnable runs, not when show() was called.
                if (ClickThrottle.isActivityAlive(context)) {
                    ContextAwareDialog.super.show();
                }
            }
        });
    }
}
