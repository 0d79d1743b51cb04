package app.dorvobex;

import android.view.View;

import app.throttle.ClickThrottle;
import kotlin.jvm.internal.Intrinsics;

/**
 * Switches the bar's state when clicked.
 *
 */
public final class ToggleClickListener
        implements View.OnClickListener {

    public final SandboxFloatingBar bar;

    @Override
    public final void onClick(View it) {
        if (ClickThrottle.isRapidClick()) return;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        // EXPANDED goes to COLLAPSED and COLLAPSED to EXPANDED; SETTLING leaves the state unchanged
        switch (bar.state) {
            case EXPANDED:
                bar.applyState(SandboxFloatingBar.BarState.COLLAPSED);
                break;
            case COLLAPSED:
                bar.applyState(SandboxFloatingBar.BarState.EXPANDED);
                break;
        }
    }

    public ToggleClickListener(SandboxFloatingBar bar) {
        this.bar = bar;
    }
}
