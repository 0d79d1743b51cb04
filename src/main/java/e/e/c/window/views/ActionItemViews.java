package e.e.c.window.views;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Holds a menu item's root layout with its icon and title. The fields are final and set once.
 */
public final class ActionItemViews {
    public final LinearLayout root;
    public final AppCompatImageView icon;
    public final TextView title;

    public ActionItemViews(LinearLayout root, AppCompatImageView icon, TextView title) {
        this.root = root;
        this.icon = icon;
        this.title = title;
    }
}
