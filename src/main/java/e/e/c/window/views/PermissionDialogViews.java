package e.e.c.window.views;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Holds a dialog's root layout with its icon and title. The fields are final and set once.
 */
public final class PermissionDialogViews {
    public final LinearLayout root;
    public final AppCompatImageView icon;
    public final TextView title;

    public PermissionDialogViews(LinearLayout root, AppCompatImageView appCompatImageView, TextView textView) {
        this.root = root;
        this.icon = appCompatImageView;
        this.title = textView;
    }
}
