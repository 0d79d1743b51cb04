package e.e.c.f

import android.view.View
import app.navbar.NavBarHeight
import e.e.c.i.DimensionProvider

/**
 * Settings of one floating window: the view it shows, its start/top offset in pixels, the
 * display cutout mode (null keeps the window's default), whether it is showing, and what gives the
 * usable screen height that a drag keeps the window within.
 */
class FloatConfig(
    val layoutView: View? = null,
    val offsetPair: Pair<Int, Int> = Pair(0, 0),
    val cutoutMode: Int? = null,
    var isShowing: Boolean = false,
    val displayHeight: DimensionProvider = NavBarHeight(),
)
