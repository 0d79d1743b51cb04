/*
 * Shows a rationale dialog for one runtime permission named by the intent extra "key", and on
 * refusal offers a second dialog that leads to app settings. Callers register callbacks in the
 * shared pendingRequests map under the permission name. finish removes that entry and invokes each
 * callback with the current grant state, so every exit path has to end in finish for callers to
 * hear back. onCreate shows the first dialog, whose right button and key listener both receive a
 * RequestPermissionAction. onRequestPermissionsResult then either finishes or shows the settings
 * dialog, and onActivityResult finishes once the permission is granted.
 */
package com.taptap.widgets.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.widget.R;
import app.dialog.ClickAdapter;
import app.dialog.RightButtonDialog;
import app.label.AppLabels;
import app.permission.ActivityFinishDismissListener;
import app.permission.ActivityFinishKeyListener;
import app.permission.AppSettingsAction;
import app.permission.DialogDismissAction;
import app.permission.DismissAndCallbackAction;
import app.permission.RequestPermissionAction;

import f.Unit;
import f.SynchronizedLazyImpl;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PermissionAct extends AppCompatActivity {
    /**
     * Holds all pending callback which needs to be invoked.
     * Key: Permission-key
     * Value: List of callbacks
     */
    public static final f.Lazy pendingRequests = new SynchronizedLazyImpl<>(PendingRequestsFactory.INSTANCE, null, 2);
    /**
     * Static accessor for the lazily created callback map, which every instance of this activity
     * shares.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Permission name taken from the "key" extra; while it is null, finish skips the callbacks and
     * the result handlers do nothing.
     */
    public String permissionKey;

    @Override
    public void finish() {
        // The activity closes first and the callbacks run afterwards, reading the grant state at
        // that moment rather than from any result array.
        super.finish();

        final String permissionKey = this.permissionKey;
        if (permissionKey == null) {
            return;
        }

        // Every callback for this key receives the same value.
        final boolean isGranted =
                ContextCompat.checkSelfPermission(this, permissionKey) == PackageManager.PERMISSION_GRANTED;

        // Removing the entry rather than reading it means each callback runs once, and a second
        // finish call for the same key finds nothing.
        List<Function1<Boolean, Unit>> pendingList = companion.getPendingRequests().remove(permissionKey);
        if (pendingList != null) {
            for (Function1<Boolean, Unit> pendingListener : pendingList) {
                // Event parameters describing the permission result
                Map<String, String> params = new HashMap<>();
                // Strips the platform prefix, so "android.permission.CAMERA" yields "CAMERA"; a
                // name without the prefix is kept whole, and an empty name maps to empty.
                params.put("permission_type", permissionKey.length() == 0 ? ""
                        : permissionKey.startsWith("android.permission.")
                                ? permissionKey.substring("android.permission.".length())
                                : permissionKey);
                params.put("permission_result", isGranted ? "Success" : "Failed");
                // Callbacks run synchronously inside finish, so one that blocks or throws delays
                // or stops the ones after it.
                pendingListener.invoke(isGranted);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A back press notifies and then finishes, so pending callbacks still receive the current
        // grant state.
        BackPressNotifier.notifyBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String stringExtra = getIntent().getStringExtra("key");
        permissionKey = stringExtra;
        // Without a permission name there is nothing to request, so the activity finishes at once
        // and builds no dialog.
        if (stringExtra == null || stringExtra.length() == 0) {
            finish();
            return;
        }

        // The right button and the key listener share this one action, so either path works with
        // the same permission.
        final RequestPermissionAction action = new RequestPermissionAction(this, permissionKey);

        RightButtonDialog dialog = new RightButtonDialog(this, 0, 2);
        // Outside touches do not dismiss the dialog; the right button and the key listener are the
        // exits it sets up.
        dialog.setCanceledOnTouchOutside(false);

        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(R.string.widget_request_permissions);

        String content;
        // Read and write storage share one message, and any permission not listed here gets empty
        // content through the null check below.
        switch (stringExtra) {
            case "android.permission.READ_EXTERNAL_STORAGE":
                content = AppLabels.getStringWithAppName(this, R.string.widget_request_read_or_write_permission);
                break;
            case "android.permission.READ_PHONE_STATE":
                content = AppLabels.getStringWithAppName(this, R.string.widget_request_phone_state_permission);
                break;
            case "android.permission.CAMERA":
                content = AppLabels.getStringWithAppName(this, R.string.widget_request_camera_permission);
                break;
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                content = AppLabels.getStringWithAppName(this, R.string.widget_request_read_or_write_permission);
                break;
            default:
                content = null;
                break;
        }
        if (content == null) {
            content = "";
        }

        TextView dialog_content = dialog.findViewById(R.id.dialog_content);
        dialog_content.setText(content);

        dialog.setRightButton(R.string.widget_i_know,
                new DismissAndCallbackAction(dialog, this, permissionKey, action));

        dialog.setOnKeyListener(new ActivityFinishKeyListener(this, permissionKey, action));
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String permissionKey = this.permissionKey;
        if (permissionKey != null) {
            // For phone state, a refusal together with no rationale to show is recorded as a
            // boolean in settings_prefs.xml, written synchronously with commit.
            if ("android.permission.READ_PHONE_STATE".equals(permissionKey)
                    && ContextCompat.checkSelfPermission(this, permissionKey) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissionKey)) {
                // remembers that the phone state permission was refused
                this.getSharedPreferences("settings_prefs.xml", MODE_PRIVATE)
                        .edit()
                        .putBoolean("widgets_requested_and_refuse_phone_state", true)
                        .commit();
            }
            // Phone state is excluded here, so its refusal, like any grant, reaches the else
            // branch and finishes at once without the settings dialog.
            if (ContextCompat.checkSelfPermission(this, permissionKey) != PackageManager.PERMISSION_GRANTED
                    && !"android.permission.READ_PHONE_STATE".equals(permissionKey)) {
                RightButtonDialog dialog = new RightButtonDialog(this, 0, 2);
                dialog.setCanceledOnTouchOutside(false);

                ((TextView) dialog.findViewById(R.id.dialog_title))
                        .setText(R.string.widget_request_permissions_tips);
                String content;

                // Dispatch is on the hash first, and each case confirms with equals, so a
                // different string with a matching hash still gets null content.
                switch (permissionKey.hashCode()) {
                    case 463403621:
                        if (permissionKey.equals("android.permission.CAMERA")) {
                            content = this.getString(R.string.widget_refused_camera);
                            break;
                        } else {
                            content = null;
                            break;
                        }
                    case 1365911975:
                        if (permissionKey.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                            content = AppLabels.getStringWithAppName(this, R.string.widget_request_read_or_write_permission);
                            break;
                        } else {
                            content = null;
                            break;
                        }
                    case -406040016:
                        if (permissionKey.equals("android.permission.READ_EXTERNAL_STORAGE")) {
                            content = AppLabels.getStringWithAppName(this, R.string.widget_request_read_or_write_permission);
                            break;
                        } else {
                            content = null;
                            break;
                        }
                    default:
                        content = null;
                }

                if (content == null) {
                    content = "";
                }

                TextView dialog_content = dialog.findViewById(R.id.dialog_content);
                dialog_content.setText(content);

                TextView dialog_btn_left = dialog.findViewById(R.id.dialog_btn_left);

                dialog_btn_left.setText(R.string.widget_dialog_cancel);
                // Cancel only dismisses the dialog; whatever follows is left to the dismiss
                // listener set below.
                dialog_btn_left.setOnClickListener(new ClickAdapter(new DialogDismissAction(dialog)));

                // The right button leads to app settings, and the return from there is checked in
                // onActivityResult.
                dialog.setRightButton(R.string.widget_to_authorize, new AppSettingsAction(this, permissionKey));
                dialog.setOnDismissListener(new ActivityFinishDismissListener(this, permissionKey));
                dialog.show();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 222 is handled, and only a permission that is now granted finishes the
        // activity; otherwise it stays open.
        if (permissionKey != null && requestCode == 222) {
            if (ContextCompat.checkSelfPermission(this, permissionKey) == PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        }
    }

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        /**
         * The first call creates the synchronized map through the lazy holder, and later calls
         * return that same map.
         */
        public final Map<String, List<Function1<Boolean, Unit>>> getPendingRequests() {
            return (Map) pendingRequests.getValue();
        }
    }
}
