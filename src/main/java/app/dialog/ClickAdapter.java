package app.dialog;

import android.view.View;

import f.m.b.Intrinsics;

/**
 * Lets a function of the clicked view serve as View.OnClickListener; the function's return value
 * is otherwise discarded.
 */
public final class ClickAdapter implements View.OnClickListener {
    public final f.m.a.Function1<? super View, ?> action;

    public ClickAdapter(f.m.a.Function1<? super View, ?> action) {
        this.action = action;
    }
    @Override
    public final void onClick(View view) {
        Intrinsics.b(action.invoke(view), "invoke(...)");
    }
}
