package com.taptap.game.sandbox.plugin.bit32;

import android.app.Activity;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.util.List;

/**
 * Asks Android for the permissions in its "key" list, then runs the pending action once and
 * finishes, whatever the answer.
 */
public final class PermissionActivity extends Activity {
    /** Set by the permission service before it starts this activity. */
    public static Runnable pendingAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> permissions = getIntent().getStringArrayListExtra("key");
        ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) {
            action.run();
        }
        finish();
    }
}
