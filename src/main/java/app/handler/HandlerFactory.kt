/*
 * Builds Android Handlers on a given Looper and holds one main-looper handler created when the
 * object initialises; for async handlers the path depends on the API level, and a plain Handler is
 * the fallback.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper

object HandlerFactory {

    /**
     * Null if building the async main handler or its wrapper throws, since runCatching swallows
     * the failure.
     */
    val mainHandler: HandlerWrapper? =
        runCatching { NamedHandlerWrapper(createHandler(Looper.getMainLooper(), true), "Main", false) }.getOrNull()

    // Async handler: createAsync on API 28+, otherwise the hidden (Looper, Callback, boolean) constructor.
    @JvmStatic
    fun createHandler(looper: Looper, hasCallback: Boolean): Handler {
        return if (hasCallback) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            } else {
                try {
                    val clazz = Handler::class.java
                    val c = clazz.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                    // A null callback plus true marks the handler as asynchronous.
                    c.newInstance(looper, null, true)
                } catch (e: NoSuchMethodException) {
                    // If the hidden constructor is absent, the handler is an ordinary synchronous
                    // one; other reflection errors still propagate.
                    Handler(looper)
                }
            }
        } else {
            Handler(looper)
        }
    }

}
