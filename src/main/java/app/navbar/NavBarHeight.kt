/*
 * Returns the screen's real height in pixels, minus the system navigation bar's height when the
 * display is in portrait and a chain of checks decides that the bar is on screen. The checks look
 * in turn at a manufacturer name, a global setting, a system property read through a getprop
 * process, a secure setting, and finally a comparison of the display's real metrics with its app
 * metrics. In landscape, or when the platform has no navigation_bar_height dimension, the full
 * real height is returned.
 */
package app.navbar

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import e.e.c.i.DimensionProvider
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * 获取屏幕的可用高度，竖屏且底部导航栏显示时减去导航栏的高度
 */
class NavBarHeight :DimensionProvider {

    /**
     * E.g. a portrait 1080x2400 display with a shown 126 px bar returns 2274, while the same
     * display in landscape (2400x1080) returns 1080 unchanged.
     */
    override fun getOffset(context: Context): Int {
        // 创建一个 Point 对象，用于存储屏幕尺寸
        val point = Point()
        // 获取系统服务中的窗口服务
        val windowService = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // 获取默认显示器
        val display = windowService.defaultDisplay
        // 获取屏幕的实际尺寸
        display.getRealSize(point)
        // 计算显示器的宽度和高度
        val width = point.x
        // getRealSize includes system decorations, so height is the full panel height rather than
        // the app window's.
        val height = point.y
        // 初始化导航条高度和是否显示导航条的标志
        var navBarHeight = 0
        // Starts false, so any path that skips the checks returns the full height.
        var showNavBar = false
        // 如果显示器宽度小于等于高度
        if (width <= height) {
            // 获取资源对象
            val res = context.resources
            // 获取导航条高度的标识符
            val resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android")
            // 如果找到了资源标识符,则获取导航条高度
            navBarHeight = when {
                // getIdentifier returns 0 when the framework defines no such dimension;
                // navBarHeight then stays 0 and every check below is skipped.
                resourceId > 0 -> res.getDimensionPixelSize(resourceId)
                else -> 0
            }
            // 如果导航条高度不为0
            if (navBarHeight != 0) {
                // 获取设备制造商
                val manufacturer = Build.MANUFACTURER
                // 如果设备是华为并且导航条最小化，则不显示导航条
                if (manufacturer.contains("HUAWEI") && Settings.Global.getInt(context.contentResolver, "navigationbar_is_min", 0) != 0) {
                    // A nonzero value of this global setting on the first manufacturer match means
                    // the bar is minimised, so nothing is subtracted.
                    showNavBar = false
                } else {
                    // 否则，根据不同的操作系统检查是否显示导航条
                    val isMiuiCheckShow:Boolean = run {
                        // 定义一个变量用于存储获取到的属性值
                        var value: String? = null
                        // 创建一个BufferedReader字段 用于读取属性值
                        var bufferedReader: BufferedReader? = null
                        // 尝试读取属性值
                        try {
                            // 定义一个变量用于存储属性名称
                            val name = "ro.miui.ui.version.name";
                            // 获取属性的命令
                            val property = "getprop $name"
                            // 执行命令并获取结果
                            val process = Runtime.getRuntime().exec(property)
                            // Only the first output line is read; an empty line, like a failed
                            // read, leads to false below.
                            bufferedReader = BufferedReader(InputStreamReader(process.inputStream), 1024)
                            // 读取属性值
                            value = bufferedReader.readLine()
                            // 关闭读取器
                            bufferedReader.close()
                        } catch (e: Exception) {
                            // 捕获读取属性值时可能的异常并输出错误信息
                            Log.e("RomUtils--->", "Unable to read sysprop " + "ro.miui.ui.version.name", e)
                        } finally {
                            //关闭 BufferedReader
                            try { bufferedReader?.close() } catch (e: IOException) { Log.e("RomUtils--->", "Exception while closing InputStream", e) }
                        }
                        // 判断获取到的属性值是否为空,如果为空则表示当前设备不是小米设备
                        if (TextUtils.isEmpty(value)) {
                            // An empty or unreadable property, including any exception above,
                            // gives false, so the later checks decide.
                            false
                        } else {
                            // With the property present, a nonzero global setting means
                            // full-screen gestures replace the bar.
                            Settings.Global.getInt(context.contentResolver, "force_fsg_nav_bar", 0) != 0
                        }
                    }
                    // 如果当前设备是小米且开启了全面屏手势，则不显示导航条
                    if(isMiuiCheckShow){
                        showNavBar = false
                    }else{
                        // Matches the manufacturer name only in all upper case or all lower case.
                        val navigationBarIsVivo = manufacturer.contains("VIVO") || manufacturer.contains("vivo")
                        // 如果当前设备是Vivo并且手势导航开启，则不显示导航条
                        if (navigationBarIsVivo && Settings.Secure.getInt(context.contentResolver, "navigation_gesture_on", 0) != 0) {
                            showNavBar = false
                        } else {
                            // 默认情况下，通过检查设备尺寸来判断是否显示导航条
                            val display = windowService.defaultDisplay
                            val dm = DisplayMetrics()
                            // getRealMetrics covers the whole panel, while getMetrics below gives
                            // the area left to apps, which leaves out a visible bar.
                            display.getRealMetrics(dm)
                            var h = dm.heightPixels       // 实际的高度
                            var w = dm.widthPixels
                            val dw = DisplayMetrics()
                            display.getMetrics(dw)
                            var hDw = dw.heightPixels     // 不含导航条的高度
                            var wDw = dw.widthPixels
                            val res = context.resources
                            val resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android")
                            // 获取导航条的高度
                            navBarHeight = when {
                                resourceId > 0 -> res.getDimensionPixelSize(resourceId)
                                else -> 0
                            }
                            // E.g. real height 2400, app height 2274 and bar 126: 2400 > 2400 is
                            // false and the heights differ, so the bar counts as shown; with app
                            // height 2400, 2526 > 2400 marks it hidden.
                            if (hDw + navBarHeight > h || (w - wDw <= 0 && h - hDw <= 0)) {
                                showNavBar = false
                            } else {
                                showNavBar = true
                            }
                        }
                    }
                }
            }
        }
        // Starts from the real height read at the top, not from the metrics read in the checks.
        var offset = height
        if (showNavBar) {
            // 如果要显示导航条，计算导航条高度并减去导航条高度
            val res = context.resources
            // This local shadows the outer navBarHeight and reads the dimension again.
            var navBarHeight = 0
            val resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android")
            // 获取导航条高度的像素值
            navBarHeight = when {
                resourceId > 0 -> res.getDimensionPixelSize(resourceId)
                else -> 0
            }
            // E.g. 2400 - 126 = 2274; if the dimension is missing, nothing is subtracted.
            offset -= navBarHeight
        }
        return offset
    }

}
