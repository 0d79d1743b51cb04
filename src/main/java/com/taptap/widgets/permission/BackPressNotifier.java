package com.taptap.widgets.permission;

/**
 * Told when PermissionAct's back key is pressed; nothing listens for it, and back still finishes
 * the activity.
 */
final class BackPressNotifier {
    static void notifyBackPressed() {
    }
}
