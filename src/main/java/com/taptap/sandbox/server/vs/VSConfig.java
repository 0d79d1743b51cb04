/*
 * Carries an enable flag and a path across process boundaries as a Parcelable; writeToParcel and
 * the Parcel constructor must handle the same fields in the same order, byte then string, or the
 * values read back shift.
 */
package com.taptap.sandbox.server.vs;

import android.os.Parcel;
import android.os.Parcelable;

import com.taptap.sandbox.helper.Keep;

@Keep
public class VSConfig implements Parcelable {

    public boolean enable;
    public String vsPath;

    public VSConfig() {
    }

    public VSConfig(Parcel in) {
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes for
        // enable.
        enable = in.readByte() != 0;
        vsPath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(enable ? (byte) 1 : (byte) 0);
        dest.writeString(vsPath);
    }

    public static final Creator<VSConfig> CREATOR = new Creator<VSConfig>() {
        public VSConfig createVSConfig(Parcel in) {
            return new VSConfig(in);
        }

        public VSConfig[] createVSConfigArray(int size) {
            return new VSConfig[size];
        }

        @Override
        public VSConfig createFromParcel(Parcel source) {
            return createVSConfig(source);
        }

        @Override
        public VSConfig[] newArray(int size) {
            return createVSConfigArray(size);
        }
    };
}
