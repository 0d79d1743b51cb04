/*
 * Turns a Kotlin one-argument function into an Android click listener that passes the clicked view
 * to that function.
 */
package app.dialog;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ClickAdapter implements View.OnClickListener {
    public final Function1<? super View, ?> action;

    public ClickAdapter(Function1<? super View, ?> action) {
        this.action = action;
    }
    @Override
    public final void onClick(View view) {
        // The function must return a non-null value, or this check throws.
        Intrinsics.checkNotNullExpressionValue(action.invoke(view), "invoke(...)");
    }
}
