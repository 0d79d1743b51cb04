/*
 * A cancelable dialog with no title bar and a transparent background, which fills the screen width
 * and shows the widgets_btn_right_dialog layout. The constructor sets up the window and the
 * content. setRightButton then gives the right-hand button its text and click action and returns
 * the dialog, so calls can be chained.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.R;
import app.ui.dialog.ContextAwareDialog;
import f.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RightButtonDialog extends ContextAwareDialog {

    public RightButtonDialog(Context ctx, int themeResId, int defaultsMask) {
        // bit 2 of the mask means the theme argument was left at its default
        super(ctx, (defaultsMask & 2) != 0 ? 0 : themeResId);
        Intrinsics.checkNotNullParameter(ctx, "ctx");

        Window window1 = this.getWindow();
        if (window1 == null) {
            Intrinsics.throwJavaNpe();
            throw null;
        }

        // The no-title feature must be requested before setContentView below, or Android throws.
        window1.requestFeature(Window.FEATURE_NO_TITLE);
        Window window2 = this.getWindow();
        if (window2 == null) {
            Intrinsics.throwJavaNpe();
            throw null;
        }

        window2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(R.layout.widgets_btn_right_dialog);
        Window window3 = this.getWindow();
        if (window3 == null) {
            Intrinsics.throwJavaNpe();
            throw null;
        }

        // The width fills the parent and the height wraps the content; this is set after the
        // content view is in place.
        window3.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }


    /**
     * This works only after the constructor has set the layout, because the button is looked up
     * there. The click is routed through ClickAdapter.
     */
    public final RightButtonDialog setRightButton(int contentResId, Function1<? super View, Unit> onClick) {
        TextView button = this.findViewById(R.id.dialog_btn_right);
        button.setText(contentResId);
        button.setOnClickListener(new ClickAdapter(onClick));
        return this;
    }

}
