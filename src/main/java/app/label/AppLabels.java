/*
 * Formats a string resource with the application's label as its only format argument.
 */
package app.label;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class AppLabels {
    // formats resId with the application's label as its only argument
    public static final String getStringWithAppName(Context context, int resId) {
        Intrinsics.checkNotNullParameter(context, "$this$getStringWithApplicationName");
        int labelRes = context.getApplicationInfo().labelRes;
        String appName;
        // When the manifest gives no label resource (labelRes is 0), an empty string is used
        // instead of looking a label up.
        if (labelRes == 0) {
            appName = "";
        } else {
            appName = context.getString(labelRes);
            Intrinsics.checkNotNullExpressionValue(appName, "getString(it)");
        }
        String result = context.getString(resId, appName);
        Intrinsics.checkNotNullExpressionValue(result, "getString(resId, applica…ring(it)\n        }\n    })");
        return result;
    }

}
