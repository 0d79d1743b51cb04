/*
 * Drives the permission flow from end to end. request() binds TapPermissionService and sends it
 * transaction 1, carrying a permission name and a RecordingBinder callback. openStartedActivity()
 * then builds the PermissionAct that the service started. The activity's first dialog asks Android
 * with request code 1111, and a refusal leads to a second dialog that can ask again or open the
 * app settings with code 222. Each callback records "1:1" when the permission is granted and "1:0"
 * when it is refused.
 */
package com.taptap.widgets.permission;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.taptap.game.sandbox.plugin.bit32.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.permission.CallbackAction;
import app.permission.PermissionCallback;

import testing.RecordingBinder;

@RunWith(RobolectricTestRunner.class)
public class PermissionActTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetEarlierRequests() {
        // The pending requests live on the static companion, so they outlive a test; without this,
        // callbacks queued by an earlier test could also receive this test's result.
        PermissionAct.companion.getPendingRequests().clear();
    }

    /** Binds TapPermissionService and asks it for the permission, as a client does. */
    private RecordingBinder request(String permission) throws Exception {
        // A real service is created and its binder is taken from onBind; an empty Intent is enough
        // here.
        IBinder service = Robolectric.buildService(TapPermissionService.class).create().get().onBind(new Intent());
        // The first token must match the service's descriptor. The callback answers to the second
        // token, so its enforceInterface check passes when the service calls back.
        return RecordingBinder.send(service, "com.taptap.widgets.permission.IPermissionService",
                data -> data.writeString(permission), "com.taptap.widgets.permission.IPermissionCallback");
    }

    private PermissionAct openStartedActivity() {
        // Takes the intent the service started on the application, so the activity gets the extras
        // the service put there; the shadow removes it from the queue.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionAct.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, which is when the first dialog shows.
        return Robolectric.buildActivity(PermissionAct.class, started).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        // The cast assumes the id is a TextView inside the dialog; an id that isn't there gives a
        // NullPointerException.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void grantedCameraIsReportedOnceAndFinishes() throws Exception {
        RecordingBinder callback = request(CAMERA);
        PermissionAct activity = openStartedActivity();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Permission needed", text(dialog, R.id.dialog_title));
        assertEquals("Game Sandbox needs the camera to take photos and scan codes.", text(dialog, R.id.dialog_content));
        // Only the right button, which accepts the explanation, triggers the system request.
        click(dialog, R.id.dialog_btn_right);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1111, asked.requestCode);
        assertArrayEquals(new String[]{CAMERA}, asked.requestedPermissions);

        // The grant is recorded on the shadow as well as in the result array, so the activity
        // reads it as granted whichever source it checks.
        shadowOf(app).grantPermissions(CAMERA);
        activity.onRequestPermissionsResult(1111, new String[]{CAMERA}, new int[]{PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
        activity.finish();
        // A single entry, code 1 with argument 1, so the grant is reported once and is not sent
        // again by finish().
        assertEquals(List.of("1:1"), callback.calls);
    }

    @Test
    public void refusalShowsSecondDialogWhoseCancelReportsRefused() throws Exception {
        RecordingBinder callback = request(CAMERA);
        PermissionAct activity = openStartedActivity();
        click(ShadowDialog.getLatestDialog(), R.id.dialog_btn_right);
        // A denial with no rationale set leads to the refusal dialog instead of finishing.
        activity.onRequestPermissionsResult(1111, new String[]{CAMERA}, new int[]{PERMISSION_DENIED});

        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("Permission refused", text(second, R.id.dialog_title));
        assertEquals(app.getString(R.string.widget_refused_camera), text(second, R.id.dialog_content));
        assertEquals("Cancel", text(second, R.id.dialog_btn_left));
        assertFalse(activity.isFinishing());
        click(second, R.id.dialog_btn_left);
        // The test idles the main looper before it checks, so any work the Cancel click posted has
        // run; only then is the activity finishing and the callback given 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("1:0"), callback.calls);
    }

    @Test
    public void toAuthorizeAsksAgainOrOpensSettingsAndFinishesWhenGranted() throws Exception {
        RecordingBinder callback = request(CAMERA);
        PermissionAct activity = openStartedActivity();
        click(ShadowDialog.getLatestDialog(), R.id.dialog_btn_right);
        activity.onRequestPermissionsResult(1111, new String[]{CAMERA}, new int[]{PERMISSION_DENIED});
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("To authorize", text(second, R.id.dialog_btn_right));

        // Android may still ask: then the app asks again
        ShadowActivity.PermissionsRequest firstAsk = shadowOf(activity).getLastRequestedPermission();
        // With rationale true, the right button repeats the system request; it is seen as a new
        // PermissionsRequest object, not the first one.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        click(second, R.id.dialog_btn_right);
        ShadowActivity.PermissionsRequest askedAgain = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(firstAsk, askedAgain);
        assertArrayEquals(new String[]{CAMERA}, askedAgain.requestedPermissions);

        // otherwise only the settings page can grant it
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        click(second, R.id.dialog_btn_right);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(222, settings.requestCode);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());

        // Each return from settings checks the permission again. Still refused keeps the activity
        // open and reports nothing. After the grant, the second return finishes and reports "1:1"
        // exactly once.
        activity.onActivityResult(222, 0, null);
        assertFalse("still refused: the activity stays", activity.isFinishing());
        shadowOf(app).grantPermissions(CAMERA);
        activity.onActivityResult(222, 0, null);
        assertTrue(activity.isFinishing());
        assertEquals(List.of("1:1"), callback.calls);
    }

    @Test
    public void everyCallbackQueuedUnderOneNameGetsTheResultOnce() throws Exception {
        // Two requests for the same permission are made before one activity is opened, and both
        // callbacks must receive its result.
        RecordingBinder first = request(CAMERA);
        RecordingBinder second = request(CAMERA);
        PermissionAct activity = openStartedActivity();

        // the back key on the dialog ends the request too
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back on the dialog counts as a refusal, so each queued callback gets "1:0" exactly once.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        activity.finish();
        assertEquals(List.of("1:0"), first.calls);
        assertEquals(List.of("1:0"), second.calls);
    }

    @Test
    public void clientStubInAnotherProcessReceivesTheResult() {
        List<Boolean> results = new ArrayList<>();
        PermissionCallback.Stub client = new PermissionCallback.Stub() {
            @Override
            public void onResult(boolean success) {
                results.add(success);
            }
        };
        // the service holds a proxy for a client in another process, and its binder takes the call
        new CallbackAction(new PermissionCallback.Stub.Proxy(client)).invoke(true);
        // asInterface gives back the stub itself, not a proxy, when the binder is local.
        assertSame(client, PermissionCallback.Stub.asInterface(client));
        assertEquals(List.of(true), results);
    }

    @Test
    public void emptyNameFinishesAtOnce() throws Exception {
        // An empty permission name starts no activity and is never answered.
        RecordingBinder callback = request("");
        assertNull(shadowOf(app).getNextStartedActivity());

        // Starting PermissionAct directly with an empty "key" extra makes it finish during create,
        // before any dialog is shown.
        Intent intent = new Intent(app, PermissionAct.class).putExtra("key", "");
        PermissionAct activity = Robolectric.buildActivity(PermissionAct.class, intent).create().get();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(callback.calls.isEmpty());
    }

    @Test
    public void refusedPhoneStateIsRememberedAndFinishesWithoutSecondDialog() throws Exception {
        RecordingBinder callback = request(READ_PHONE_STATE);
        PermissionAct activity = openStartedActivity();
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("Game Sandbox needs the phone state permission to identify this device.",
                text(first, R.id.dialog_content));
        click(first, R.id.dialog_btn_right);
        activity.onRequestPermissionsResult(1111, new String[]{READ_PHONE_STATE}, new int[]{PERMISSION_DENIED});

        // A refused phone-state request is stored as true in the private settings_prefs.xml
        // preferences.
        assertTrue(app.getSharedPreferences("settings_prefs.xml", 0)
                .getBoolean("widgets_requested_and_refuse_phone_state", false));
        assertTrue(activity.isFinishing());
        // The latest dialog is still the first one, so no refusal dialog was shown for this
        // permission.
        assertSame(first, ShadowDialog.getLatestDialog());
        assertEquals(List.of("1:0"), callback.calls);
    }
}
