package com.taptap.game.sandbox.plugin.bit32;

import android.app.Activity;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks Android for the permissions in its "key" list, then runs its request's pending action once
 * and finishes, whatever the answer.
 */
public final class PermissionActivity extends Activity {
    /** Set by the permission service before it starts this activity, under its "action" extra. */
    public static final Map<Integer, Runnable> pendingActions = new ConcurrentHashMap<>();
    public static final AtomicInteger lastRequest = new AtomicInteger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> permissions = getIntent().getStringArrayListExtra("key");
        ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Runnable action = pendingActions.remove(getIntent().getIntExtra("action", 0));
        if (action != null) {
            action.run();
        }
        finish();
    }
}
