/*
 * Activity and application lifecycle callback that attaches a floating menu bar overlay to
 * eligible activities of the sandboxed app. After an activity's onCreate, setupFloatingMenu is
 * posted to its decor view, builds a SandboxWindowController plus a WindowHolder, and records them
 * in floatingWindows and WindowRegistry. The hide item clears floatingEnabled so later activities
 * get no bar, and the exit item sets exitRequested. The next activity stop then removes that
 * activity's overlay and ends the process. Binding of an application is forwarded to bindListener
 * when one is set.
 */
package sandbox.floating

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import com.taptap.game.sandbox.addon.R
import com.taptap.game.sandbox.plugin.bit32.PluginApplication
import com.taptap.sandbox.client.core.AppCallback
import com.taptap.sandbox.client.core.VirtualCore

import e.e.c.window.SandboxWindowController
import e.e.c.f.FloatConfig
import e.e.c.j.FloatingBarMenu
import e.e.c.window.registry.WindowHolder
import e.e.c.window.registry.WindowRegistry
import app.dorvobex.SandboxFloatingBar
import androidx.core.content.ContextCompat
import kotlin.system.exitProcess

/**
 * 桌面/游戏界面的「浮标」菜单。
 */
class FloatingMenuCallback : AppCallback {

    /**
     * Keyed by Activity instance; entries are removed when an activity is destroyed or stops after
     * exit is requested.
     */
    var floatingWindows = HashMap<Activity, SandboxWindowController>()
    /**
     * Only checked in afterActivityOnCreate, so clearing it leaves bars already shown on other
     * activities in place.
     */
    var floatingEnabled = true

    var exitRequested = false

    var bindListener: SandboxFloatingBar.BindListener? = null

    override fun beforeActivityOnDestroy(activity: Activity?) {
        runCatching {
            // A null or untracked activity finds no entry, and errors from removeOverlay are
            // swallowed.
            floatingWindows.remove(activity)?.removeOverlay()
        }

    }

    override fun afterActivityOnCreate(activity: Activity?) {
        if (activity == null) return
        val window: Window = activity.window ?: return
        if (!floatingEnabled) return
        // Translucent-format windows never get a bar.
        if (window.attributes.format == PixelFormat.TRANSPARENT) return
        runCatching {
            var clazz: Class<*>? = activity.javaClass
            while (clazz != null) {
                clazz = clazz.superclass
            }
            val cls: Class<*> =
                Class.forName("com.xd.sdk.ui.BaseActivity", true, activity.classLoader)
            if (cls.isAssignableFrom(activity.javaClass)) {
                return
            }
        }
        // Posting defers setup until the decor view's message queue runs, after the current
        // onCreate has returned.
        window.decorView.post { setupFloatingMenu(activity, this) }
    }

    override fun afterActivityOnDestroy(activity: Activity?) {

    }

    override fun afterActivityOnPause(activity: Activity?) {

    }

    override fun afterActivityOnResume(activity: Activity?) {
    }

    override fun afterActivityOnStart(activity: Activity?) {

    }

    override fun afterActivityOnStop(activity: Activity?) {
        if (exitRequested) {
            // Once exit is requested, the first activity stop ends the process with status 0.
            floatingWindows.remove(activity)?.removeOverlay()
            exitProcess(0)
        }
    }

    override fun beforeActivityOnCreate(activity: Activity?) {

    }

    override fun beforeActivityOnPause(activity: Activity?) {

    }

    override fun beforeActivityOnResume(activity: Activity?) {
    }

    override fun beforeActivityOnStart(activity: Activity?) {

    }

    override fun beforeActivityOnStop(activity: Activity?) {

    }

    override fun afterApplicationCreate(
        packageName: String?,
        processName: String?,
        application: Application?
    ) {

    }

    override fun beforeApplicationCreate(
        packageName: String?,
        processName: String?,
        application: Application?
    ) {

    }

    override fun beforeBindApplication(packageName: String?, processName: String?) {
        // Uses the VirtualCore context, not the sandboxed app's; nothing happens without a
        // listener.
        bindListener?.onBindApplication(VirtualCore.get().context, packageName, processName)
    }

    override fun beforeStartApplication(packageName: String?, processName: String?, context: Context?) {

    }

    private fun setupFloatingMenu(activity: Activity, callback: FloatingMenuCallback) {
        val hostContext: PluginApplication = PluginApplication.getInstance()

        val windowController = SandboxWindowController(activity, hostContext)
        // Registered before the bar is built, so destroy cleanup finds it even if attaching fails
        // later.
        callback.floatingWindows[activity] = windowController

        windowController.items = buildList {
            // An item is added only when its drawable resolves, so the list can hold zero, one or
            // two items.
            ContextCompat.getDrawable(hostContext, R.drawable.sandbox_float_ic_hide_floating)?.let { drawable ->
                add(
                    FloatingBarMenu(
                        drawable,
                        hostContext.getText(R.string.sandbox_floating_menu_hide_floating)
                    ) {
                        callback.floatingEnabled = false
                        windowController.removeOverlay()
                        runCatching {
                            // Toast failures are ignored, so the hide itself always completes.
                            Toast.makeText(
                                hostContext,
                                R.string.sandbox_floating_hide_hint,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        f.Unit.INSTANCE
                    }
                )
            }

            ContextCompat.getDrawable(hostContext, R.drawable.sandbox_float_ic_exit_game)?.let { drawable ->
                add(FloatingBarMenu(
                    drawable,
                    hostContext.getText(R.string.sandbox_floating_menu_exit_game)
                ) {
                    //退出游戏
                    try {
                        val context: Application = PluginApplication.getInstance()
                        val intent = Intent()
                        // NEW_TASK is required because the activity is started from an Application
                        // context, not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.setAction(Intent.ACTION_VIEW)
                        intent.setPackage("com.taptap")
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        intent.data = Uri.parse("taptap://taptap.com")
                        // Any failure here, such as no app handling the intent, is swallowed.
                        context.startActivity(intent)
                    } catch (e: Exception) {
                    }
                    // Exit is flagged whether or not the launch succeeded.
                    callback.exitRequested = true
                    f.Unit.INSTANCE
                })
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later the bar never extends into the display cutout.
            windowController.cutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
        }

        // The floating window is built with the host context's class loader.
        val classLoader = Thread.currentThread().contextClassLoader
        // The bar is built under the controller's context class loader, and the previous loader is
        // restored afterwards.
        Thread.currentThread().contextClassLoader = windowController.context.classLoader
        val ownerActivity = windowController.activity
        val context = windowController.context
        val menus = windowController.items
        val cutoutMode = windowController.cutoutMode
        val barView = SandboxFloatingBar(context)
        barView.setData(menus)
        // No horizontal offset, and a vertical offset of the dp87 dimension in pixels.
        val offsetPair = Pair(0, context.resources.getDimensionPixelSize(R.dimen.dp87))
        val config = FloatConfig(layoutView = barView, offsetPair = offsetPair, cutoutMode = cutoutMode)
        val holder = WindowHolder(ownerActivity, config)
        // The holder is registered before attaching, so it stays in the registry even if attaching
        // throws.
        WindowRegistry.windows[ownerActivity] = holder
        // Layout params must exist before the view is attached, and isShowing is set only if every
        // step succeeds.
        try {
            holder.initLayoutParams()
            holder.attachView()
            holder.bindListeners()
            holder.config.isShowing = true
        } catch (e: Exception) {
        }
        Thread.currentThread().contextClassLoader = classLoader
    }

}
