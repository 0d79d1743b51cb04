/*
 * Value object for one menu row: icon, title and a no-argument action, all checked non-null by the
 * constructor. DorvoBexAdapter shows the icon and title, and MenuItemClickListener invokes the
 * action. equals and hashCode use all three fields, so two items are equal only when their actions
 * also compare equal.
 */
package e.e.c.j;

import android.graphics.drawable.Drawable;

import f.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * The menu item model.
 */
public final class FloatingBarMenu {

    public final Drawable icon;
    public final CharSequence title;
    public final Function0<Unit> action;

    public FloatingBarMenu(Drawable icon, CharSequence title, Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(action, "action");

        this.icon = icon;
        this.title = title;
        this.action = action;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FloatingBarMenu)) return false;
        FloatingBarMenu that = (FloatingBarMenu) other;
        // Field-by-field comparison in the same order as hashCode, keeping the equals and hashCode
        // contract.
        if (!Intrinsics.areEqual(icon, that.icon)) return false;
        if (!Intrinsics.areEqual(title, that.title)) return false;
        if (!Intrinsics.areEqual(action, that.action)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // No null checks are needed, since the constructor rejects null fields.
        int result = icon.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + action.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        // Produces text like "FloatingBarMenu(icon=…, title=Copy, action=…)", using each field's
        // own toString.
        StringBuilder sb = new StringBuilder("FloatingBarMenu(");
        sb.append("icon=");
        sb.append(icon);
        sb.append(", ");
        sb.append("title=");
        sb.append(title);
        sb.append(", ");
        sb.append("action=");
        sb.append(action);
        sb.append(')');
        return sb.toString();
    }
}
