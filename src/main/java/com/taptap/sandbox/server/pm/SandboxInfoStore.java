/*
 * Records the environment the sandbox last ran in (target SDK, device SDK level, a fixed sandbox
 * version number and the build fingerprint) in a properties file, and on sync compares it with the
 * current environment. syncPackages tells the settings handler for each package whether the
 * environment changed and rewrites the file when it did. It then asks the handler to apply pending
 * work and finish the sync. A missing or unreadable file counts as changed, so on a first run
 * every package gets the changed callback.
 */
package com.taptap.sandbox.server.pm;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.taptap.sandbox.client.core.VirtualCore;
import com.taptap.sandbox.os.VEnvironment;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;

public class SandboxInfoStore {

    public static final String TAG = "InfoConfig";

    public static final boolean FLAG_ENABLED = true;

    public static final String KEY_TARGET_SDK = "targetSdkVersion";
    public static final String KEY_SYSTEM_VERSION = "systemVersion";
    public static final String KEY_SANDBOX_VERSION = "sandboxVersion";
    public static final String KEY_BUILD_FINGERPRINT = "roBuildFingerprint";

    /**
     * Returns null on any failure, including a missing file or an unparsable number; absent
     * numeric keys parse as 0 and an absent fingerprint stays null.
     */
    public static SandboxInfo load() {
        FileReader fileReader = null;
        try {
            Properties properties = new Properties();
            fileReader = new FileReader(VEnvironment.getInfoFile());
            properties.load(fileReader);
            String targetSdkVersion = properties.getProperty(KEY_TARGET_SDK, "0");
            String systemVersion = properties.getProperty(KEY_SYSTEM_VERSION, "0");
            String sandboxVersion = properties.getProperty(KEY_SANDBOX_VERSION, "0");
            String buildFingerprint = properties.getProperty(KEY_BUILD_FINGERPRINT, null);
            // Example: a file holding only systemVersion=33 yields targetSdkVersion 0,
            // systemVersion 33, sandboxVersion 0 and a null fingerprint, which isOutdated then
            // reports as outdated.
            return new SandboxInfo(Integer.parseInt(targetSdkVersion), Integer.parseInt(systemVersion), Long.parseLong(sandboxVersion), buildFingerprint);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Errors are printed, not thrown, so a caller cannot tell whether the file was written.
     */
    public static void save(SandboxInfo info) {
        FileWriter fileWriter = null;
        try {
            Properties properties = new Properties();
            fileWriter = new FileWriter(VEnvironment.getInfoFile());
            properties.setProperty(KEY_TARGET_SDK, String.valueOf(info.targetSdkVersion));
            properties.setProperty(KEY_SYSTEM_VERSION, String.valueOf(info.systemVersion));
            properties.setProperty(KEY_SANDBOX_VERSION, String.valueOf(info.sandboxVersion));
            properties.setProperty(KEY_BUILD_FINGERPRINT, info.buildFingerprint);
            // Properties writes its own escaping, which load reads back; a null comment means only
            // the timestamp header line is added.
            properties.store(fileWriter, null);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void syncPackages(PackageCallback callback, PackageSetting[] packageSettings) {
        try {
            // No file yet means a first run: every package is treated as changed, and the current
            // environment becomes the baseline.
            if (!VEnvironment.getInfoFile().exists()) {
                SandboxInfo current = new SandboxInfo(VirtualCore.get().getTargetSdkVersion(),
                        Build.VERSION.SDK_INT, 337900009L, Build.FINGERPRINT);
                Log.e(TAG, " new " + VEnvironment.getInfoFile().getAbsolutePath() + " " + current);
                if (packageSettings != null && packageSettings.length > 0) {
                    for (PackageSetting setting : packageSettings) {
                        if (setting != null) {
                            PackageSettingsManager.INSTANCE.getHandler().onEnvironmentChanged(setting);
                        }
                    }
                }
                // Saved only after the callbacks; if one throws, the catch below skips the save,
                // so the next sync sees the same change again.
                save(current);
            } else {
                SandboxInfo current = load();
                // This branch also covers a file that load could not read, because isOutdated
                // returns true for null.
                if (isOutdated(current)) {
                    Log.e(TAG, " change " + current + " -> " +
                            Arrays.toString(new Object[]{VirtualCore.get().getTargetSdkVersion(),
                                    Build.VERSION.SDK_INT, 337900009, Build.FINGERPRINT}));
                    if (packageSettings != null && packageSettings.length > 0) {
                        for (PackageSetting setting : packageSettings) {
                            if (setting != null) {
                                PackageSettingsManager.INSTANCE.getHandler().onEnvironmentChanged(setting);
                            }
                        }
                    }
                    // A null result from load is replaced by a fresh record; otherwise the loaded
                    // record is updated in place before being written back.
                    if (current == null) {
                        current = new SandboxInfo(VirtualCore.get().getTargetSdkVersion(),
                                Build.VERSION.SDK_INT, 337900009L, Build.FINGERPRINT);
                    } else {
                        current.targetSdkVersion = VirtualCore.get().getTargetSdkVersion();
                        current.systemVersion = Build.VERSION.SDK_INT;
                        current.sandboxVersion = 337900009L;
                        current.buildFingerprint = Build.FINGERPRINT;
                    }
                    save(current);
                    Log.e(TAG, " save " + current);
                } else {
                    // The environment matches the file, so packages get the unchanged callback and
                    // nothing is written.
                    if (packageSettings != null && packageSettings.length > 0) {
                        for (PackageSetting setting : packageSettings) {
                            if (setting != null) {
                                PackageSettingsManager.INSTANCE.getHandler().onEnvironmentUnchanged(setting);
                            }
                        }
                    }
                    Log.e(TAG, " not change " + current);
                }
            }
            // Runs after every branch, pending work first and then the end of the sync; an
            // exception earlier in the try skips both.
            PackageSettingsManager.INSTANCE.getHandler().applyPending();
            PackageSettingsManager.INSTANCE.getHandler().finishSync();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static boolean isOutdated(SandboxInfo currentInfo) {
        // True when any stored value differs from the current one; TextUtils.equals treats two
        // null fingerprints as equal. Example: an OS update from SDK 33 to 34 changes
        // systemVersion and sends every package through onEnvironmentChanged.
        return (currentInfo == null)
                || (currentInfo.targetSdkVersion != VirtualCore.get().getTargetSdkVersion())
                || (currentInfo.systemVersion != Build.VERSION.SDK_INT)
                || (currentInfo.sandboxVersion != 337900009L)
                || (!TextUtils.equals(currentInfo.buildFingerprint, Build.FINGERPRINT));
    }

    public static class SandboxInfo {
        public int targetSdkVersion;
        public int systemVersion;
        public long sandboxVersion;
        public String buildFingerprint;

        @Override
        public String toString() {
            return "SandboxInfo{" +
                    "targetSdkVersion=" + targetSdkVersion +
                    ", systemVersion=" + systemVersion +
                    ", sandboxVersion=" + sandboxVersion +
                    ", ro.build.fingerprint=" + buildFingerprint +
                    '}';
        }

        public SandboxInfo(int targetSdkVersion, int systemVersion, long sandboxVersion, String buildFingerprint) {
            this.targetSdkVersion = targetSdkVersion;
            this.systemVersion = systemVersion;
            this.sandboxVersion = sandboxVersion;
            this.buildFingerprint = buildFingerprint;
        }
    }
}
