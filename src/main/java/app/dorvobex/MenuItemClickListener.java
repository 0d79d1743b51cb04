/*
 * Runs a menu item's action when its row is clicked. DorvoBexAdapter attaches one to each bound
 * row.
 */
package app.dorvobex;

import android.view.View;

import e.e.c.j.FloatingBarMenu;
import app.throttle.ClickThrottle;
import kotlin.jvm.internal.Intrinsics;

public final class MenuItemClickListener implements View.OnClickListener {

    public final FloatingBarMenu item;

    @Override
    public final void onClick(View it) {
        // The throttle check comes first, so a click ClickThrottle reports as rapid does nothing,
        // not even the null check.
        if (ClickThrottle.isRapidClick()) return;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        this.item.action.invoke();
    }

    public MenuItemClickListener(FloatingBarMenu item) {
        this.item = item;
    }
}
