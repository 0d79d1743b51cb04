/*
 * Holds one installed package's record: identity, paths, install flags and times, plus per-user
 * launched, hidden and installed state keyed by user id. It is written to and read from a Parcel
 * field by field, so writeToParcel and the reading constructor must keep the same order. Per-user
 * setters create a user's state on demand, while getters fall back to a shared default without
 * storing anything. getPackagePath takes the APK location from the host package manager for
 * host-installed apps, or from the sandbox's own storage otherwise.
 */
package com.taptap.sandbox.server.pm;

import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.lody.virtual.server.pm.PackageUserState;
import com.taptap.sandbox.client.core.VirtualCore;
import com.taptap.sandbox.client.env.VirtualRuntime;
import com.taptap.sandbox.helper.utils.ParcelSparseArrayReader;
import com.taptap.sandbox.os.VEnvironment;
import com.taptap.sandbox.remote.InstalledAppInfo;
import com.taptap.sandbox.server.pm.parser.ComponentFilter;

public class PackageSetting implements Parcelable {

    /**
     * Stamped into new settings and into every setting read through CREATOR.
     */
    public static final int VERSION = 6;
    /**
     * Returned by getUserState for users without stored state; it is one object shared by all
     * packages, so callers must not modify it.
     */
    public static final PackageUserState DEFAULT_USER_STATE = new PackageUserState();

    public String packageName;
    public int uid;
    public String apkPath;
    public String libPath;

    public boolean system;

    public boolean virtualApp;

    public int version;
    public SparseArray<PackageUserState> userStates = new SparseArray<>();

    public int flags;

    public long firstInstallTime;

    public long lastUpdateTime;

    /**
     * Reads in exactly the order writeToParcel writes: strings, uid, two flag bytes, the
     * user-state sparse array, then flags and two timestamps. The version argument is only stored.
     */
    public PackageSetting(int version, Parcel p) {
        this.version = version;
        packageName = p.readString();
        uid = p.readInt();
        apkPath = p.readString();
        libPath = p.readString();
        system = p.readByte() != 0;
        virtualApp = p.readByte() != 0;
        // Remembers where the sparse array starts so the fallback reader can rewind to it.
        int pos = p.dataPosition();
        try {
            userStates = p.readSparseArray(PackageUserState.class.getClassLoader());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Re-read the user states with the fallback reader if the standard read produced nothing usable
        if (userStates == null || userStates.size() == 0 || userStates.get(0) == null) {
            p.setDataPosition(pos);
            userStates = new ParcelSparseArrayReader(p).readSparseArray(PackageUserState.class.getClassLoader());
        }
        flags = p.readInt();
        firstInstallTime = p.readLong();
        lastUpdateTime = p.readLong();
    }

    public PackageSetting() {
        this.version = VERSION;
    }

    public String getPackagePath() {
        // Host-installed apps live outside the sandbox, so the path comes from the host's
        // ApplicationInfo; the result is null if the host no longer knows the package.
        if (virtualApp) {
            try {
                ApplicationInfo applicationInfo;
                applicationInfo = VirtualCore.get().getHostPackageManager().getApplicationInfo(packageName, 0);
                return applicationInfo.publicSourceDir;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        } else {
            if (VirtualCore.get().isExtPackage()) {
                return VEnvironment.getPackageFileExt(packageName).getPath();
            }
            return VEnvironment.getPackageFile(packageName).getPath();
        }
    }

    public void removeUserState(int userId) {
        userStates.delete(userId);
    }

    public void setLaunched(int userId, boolean launched) {
        getOrCreateUserState(userId).launched = launched;
    }

    public void setUserFlags(int userId, boolean launched, boolean hidden, boolean installed) {
        PackageUserState state = getOrCreateUserState(userId);
        state.launched = launched;
        state.hidden = hidden;
        state.installed = installed;
    }

    public boolean isComponentEnabled(ComponentInfo activity, int flags, int userId) {
        // Asking for disabled components means every component qualifies, so the per-user filter
        // is skipped.
        if ((flags & PackageManager.GET_DISABLED_COMPONENTS) != 0) {
            return true;
        }

        return ComponentFilter.isEnabled(activity, flags, userId);
    }


    public PackageUserState getOrCreateUserState(int userId) {
        // Unlike getUserState, this stores the new state so later setters and getters see it.
        PackageUserState state = userStates.get(userId);
        if (state == null) {
            state = new PackageUserState();
            userStates.put(userId, state);
        }
        return state;
    }

    public InstalledAppInfo toInstalledAppInfo() {
        return new InstalledAppInfo(packageName, virtualApp, flags, uid, apkPath, libPath, system);
    }

    public void setHidden(int userId, boolean hidden) {
        getOrCreateUserState(userId).hidden = hidden;
    }

    public PackageUserState getUserState(int userId) {
        PackageUserState state = userStates.get(userId);
        if (state == null) {
            state = DEFAULT_USER_STATE;
        }
        return state;
    }

    public void setInstalled(int userId, boolean installed) {
        getOrCreateUserState(userId).installed = installed;
    }

    public boolean isEnabledForRuntime() {
        // The result is system XOR 64-bit: a system package gives false in a 64-bit process and
        // true in a 32-bit one.
        boolean skipSystem = isSystem();
        // The flag is inverted when running in a 64-bit process
        if (VirtualRuntime.is64bit()) {
            skipSystem = !skipSystem;
        }
        return skipSystem;
    }

    public boolean isSystem() {
        return system;
    }

    public boolean isLaunched(int userId) {
        return getUserState(userId).launched;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isHidden(int userId) {
        return getUserState(userId).hidden;
    }

    public boolean isInstalled(int userId) {
        return getUserState(userId).installed;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeInt(uid);
        out.writeString(apkPath);
        out.writeString(libPath);
        out.writeByte((byte) (system ? 1 : 0));
        out.writeByte((byte) (virtualApp ? 1 : 0));
        // Must stay between the flag bytes and the int flags to match the constructor's read
        // position.
        out.writeSparseArray(userStates);
        out.writeInt(this.flags);
        out.writeLong(firstInstallTime);
        out.writeLong(lastUpdateTime);
    }

    public static final Parcelable.Creator<PackageSetting> CREATOR = new Parcelable.Creator<PackageSetting>() {

        @Override
        public PackageSetting createFromParcel(Parcel in) {
            // Always passes the current VERSION, whatever wrote the parcel.
            return new PackageSetting(VERSION, in);
        }

        @Override
        public PackageSetting[] newArray(int size) {
            return new PackageSetting[size];
        }
    };
}
