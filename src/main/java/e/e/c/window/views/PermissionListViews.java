package e.e.c.window.views;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain holder of the list screen's views. All fields are final, so each instance keeps the views
 * it was built with.
 */
public final class PermissionListViews {
    public final FrameLayout root;
    public final AppCompatImageView backIcon;
    public final AppCompatImageView closeIcon;
    public final AppCompatImageView shareIcon;
    public final RecyclerView list;

    // The first parameter is not used; root is taken from the second one.
    public PermissionListViews(FrameLayout root, FrameLayout frameLayout, AppCompatImageView backIcon,
                        AppCompatImageView closeIcon, AppCompatImageView shareIcon, RecyclerView list) {
        this.root = frameLayout;
        this.backIcon = backIcon;
        this.closeIcon = closeIcon;
        this.shareIcon = shareIcon;
        this.list = list;
    }
}
