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
        // The next state follows from the ordinal of the current one
        switch (bar.state.ordinal()) {
            // Ordinal 0 goes to COLLAPSED and 1 to EXPANDED. Any other ordinal leaves the state
            // unchanged, and reordering BarState changes this mapping.
            case 0:
                bar.applyState(SandboxFloatingBar.BarState.COLLAPSED);
                break;
            case 1:
                bar.applyState(SandboxFloatingBar.BarState.EXPANDED);
                break;
        }
    }

    public ToggleClickListener(SandboxFloatingBar bar) {
        this.bar = bar;
    }
}
