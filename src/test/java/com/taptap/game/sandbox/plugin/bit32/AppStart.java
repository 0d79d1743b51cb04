/*
 * Drives the whole start-up path in one test, checking state that earlier steps leave behind. The
 * manifest-created application has already given the engine its callback. Each permission
 * service's binder is then sent a CAMERA request and starts its own activity. A plain Activity
 * created between the callback's before and after hooks ends up with a floating bar in
 * WindowRegistry. getNextStartedActivity pops one intent from the application's queue, so each
 * read must follow its own request. The dialog and the bar are read only after the main looper has
 * run.
 */
package com.taptap.game.sandbox.plugin.bit32;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.taptap.sandbox.client.core.AppCallback;
import com.taptap.sandbox.client.core.VirtualCore;
import com.taptap.widgets.permission.PermissionAct;
import com.taptap.widgets.permission.TapPermissionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import e.e.c.window.registry.WindowRegistry;
import testing.RecordingBinder;

/**
 * The start: Robolectric plays Android, which creates the app from its manifest, and this class
 * plays the clients of the two permission services and the sandbox engine. Run it with
 * {@code mvn -B test -Dtest=AppStart}; it prints a line per step and saves screenshots under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // PluginApplication.onCreate set this callback, so reading it back shows the application
        // really started.
        AppCallback engineCallback = VirtualCore.get().getAppCallback();
        System.out.println("1. " + app.getClass().getSimpleName() + " created; the engine holds "
                + engineCallback.getClass().getSimpleName());

        // onBind is called directly, so the test holds the service's binder without any binding
        // connection.
        IBinder tapService = Robolectric.buildService(TapPermissionService.class).create().get().onBind(new Intent());
        // This service takes a single permission string, while the plugin service below takes a
        // list.
        RecordingBinder.send(tapService, "com.taptap.widgets.permission.IPermissionService",
                data -> data.writeString(Manifest.permission.CAMERA), "com.taptap.widgets.permission.IPermissionCallback");
        // The service answers by starting an activity; its intent is taken from the queue and used
        // to build that activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(PermissionAct.class, started).setup();
        // setup() brings the activity to resumed; idling the main looper runs work it posted
        // before the latest dialog is read.
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("2. TapPermissionService asked for CAMERA: " + started.getComponent().getShortClassName()
                + " shows \"" + ((TextView) dialog.findViewById(R.id.dialog_title)).getText() + ": "
                + ((TextView) dialog.findViewById(R.id.dialog_content)).getText() + "\" -> "
                + screenshot(dialog.getWindow().getDecorView(), "permission-dialog.png"));

        IBinder pluginService = Robolectric.buildService(PluginPermissionService.class).create().get().onBind(new Intent());
        RecordingBinder.send(pluginService, "com.taptap.game.sandbox.plugin.bit32.permission.IPermissionService",
                data -> data.writeStringList(List.of(Manifest.permission.CAMERA)),
                "com.taptap.game.sandbox.plugin.bit32.permission.IPermissionCallback");
        started = shadowOf(app).getNextStartedActivity();
        // PermissionActivity calls requestPermissions itself, and the shadow records the list it
        // passed.
        Activity permissionActivity = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        System.out.println("3. PluginPermissionService asked for [CAMERA]: " + started.getComponent().getShortClassName()
                + " requests " + Arrays.toString(shadowOf(permissionActivity).getLastRequestedPermission().requestedPermissions));

        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class);
        // The callback's before and after hooks are called on either side of create(), the order
        // their names give.
        engineCallback.beforeActivityOnCreate(game.get());
        game.create();
        engineCallback.afterActivityOnCreate(game.get());
        game.start().resume().visible();
        // Advances the main looper 500 ms so that work posted with delays up to then runs before
        // the bar is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // WindowRegistry keys its holders by activity. view is the FloatingContainer that the
        // holder added to the window manager.
        View bar = WindowRegistry.windows.get(game.get()).view;
        System.out.println("4. game activity created under the engine: floating bar attached="
                + bar.isAttachedToWindow() + " -> " + screenshot(bar, "floating-bar.png"));
    }

    private static String screenshot(View view, String name) throws Exception {
        // A view that is not laid out has width or height 0, which createBitmap rejects, so each
        // side is at least 1 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist, as it does
        // under a Maven build.
        String path = "target/" + name;
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }
}
