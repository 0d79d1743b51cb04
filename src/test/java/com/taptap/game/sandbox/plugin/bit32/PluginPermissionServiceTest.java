/*
 * Exercises PluginPermissionService through its binder, as a client does. A non-empty list starts
 * PermissionActivity, whose permission result completes the client's callback exactly once and
 * finishes the activity. An empty list completes at once, with no activity. A separate test runs
 * PermissionAction through an explicit Proxy to show that the callback reaches the client's
 * onComplete.
 */
package com.taptap.game.sandbox.plugin.bit32;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import e.e.a.a.a.a.permission.IPermissionCallback;
import sandbox.floating.PermissionAction;

import testing.RecordingBinder;

@RunWith(RobolectricTestRunner.class)
public class PluginPermissionServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Binds PluginPermissionService and asks it for the permissions, as the plugin's client does. */
    private RecordingBinder request(List<String> permissions) throws Exception {
        // Each call builds a fresh service and binder, but PermissionActivity.pendingActions is
        // static and shared between them.
        IBinder service = Robolectric.buildService(PluginPermissionService.class).create().get().onBind(new Intent());
        return RecordingBinder.send(service, "com.taptap.game.sandbox.plugin.bit32.permission.IPermissionService",
                data -> data.writeStringList(permissions),
                "com.taptap.game.sandbox.plugin.bit32.permission.IPermissionCallback");
    }

    @Test
    public void requestedPermissionsCompleteOnceAndTheActivityFinishes() throws Exception {
        RecordingBinder callback = request(List.of(CAMERA, READ_PHONE_STATE));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());

        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        // The activity passes the intent's list to requestPermissions unchanged and in order.
        assertArrayEquals(new String[]{CAMERA, READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Nothing has answered yet, so the callback must not have been called.
        assertTrue(callback.calls.isEmpty());

        // One grant and one denial still complete the request, since the activity runs the action
        // whatever the answer.
        activity.onRequestPermissionsResult(1, new String[]{CAMERA, READ_PHONE_STATE},
                new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        // A second result finds nothing, because pendingActions.remove gives the action out only
        // once, so it can only finish again.
        activity.onRequestPermissionsResult(1, new String[]{CAMERA, READ_PHONE_STATE},
                new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        // Exactly one call reached the callback binder despite the two results.
        assertEquals(List.of("1"), callback.calls);
    }

    @Test
    public void clientStubInAnotherProcessIsToldOfCompletion() {
        List<String> calls = new ArrayList<>();
        IPermissionCallback.Stub client = new IPermissionCallback.Stub() {
            @Override
            public void onComplete() {
                calls.add("complete");
            }
        };
        // the service holds a proxy for a client in another process, and its binder takes the call
        new PermissionAction(new IPermissionCallback.Stub.Proxy(client)).run();
        // asInterface finds the stub's local interface and returns the stub itself, so only the
        // explicit Proxy above goes through transact.
        assertSame(client, IPermissionCallback.Stub.asInterface(client));
        assertEquals(List.of("complete"), calls);
    }

    @Test
    public void emptyListCompletesAtOnce() throws Exception {
        RecordingBinder callback = request(List.of());
        // An empty list is answered during the request itself, and no activity is queued.
        assertEquals(List.of("1"), callback.calls);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
