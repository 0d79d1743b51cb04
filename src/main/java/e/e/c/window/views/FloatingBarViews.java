package e.e.c.window.views;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain holder of the floating bar's views. All fields are final, so each instance keeps the views
 * it was built with.
 */
public final class FloatingBarViews {
    public final FrameLayout floatBall;
    public final AppCompatImageView collapsedIcon;
    public final AppCompatImageView inBarIcon;
    public final AppCompatImageView sideActiveIcon;
    public final RecyclerView menuList;

    // The first parameter is not used; the ball is the second one.
    public FloatingBarViews(FrameLayout root, FrameLayout floatBall,
                            AppCompatImageView collapsedIcon, AppCompatImageView inBarIcon,
                            AppCompatImageView sideActiveIcon, RecyclerView menuList) {
        this.floatBall = floatBall;
        this.collapsedIcon = collapsedIcon;
        this.inBarIcon = inBarIcon;
        this.sideActiveIcon = sideActiveIcon;
        this.menuList = menuList;
    }
}
