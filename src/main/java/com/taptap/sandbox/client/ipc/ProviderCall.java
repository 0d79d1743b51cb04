package com.taptap.sandbox.client.ipc;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.taptap.sandbox.client.core.VirtualCore;
import com.taptap.sandbox.helper.compat.ContentProviderCompat;

import java.io.Serializable;

public class ProviderCall {

    public static Bundle callProviderWithContext(String authority, Context context, String method, String arg, Bundle extras, int apiLevel) throws IllegalAccessException {

        Uri uri = Uri.parse("content://" + authority);

        return ContentProviderCompat.call(context, uri, method, arg, extras, apiLevel);

    }

    public static Bundle callProvider(String authority, String method, String arg, Bundle extras) {

        return callProviderQuietly(authority, method, arg, extras, 3);
    }

    /**
     * apiLevel is passed straight through to ContentProviderCompat.call; any exception other than
     * IllegalAccessException propagates.
     */
    public static Bundle callProviderQuietly(String authority, String method, String arg, Bundle extras, int apiLevel) {

        try {
            return callProviderWithContext(authority, VirtualCore.get().getContext(), method, arg, extras, apiLevel);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static final class ProviderCallBuilder {

        public Context context;

        public String authority;

        public String method;

        public String arg;

        /**
         * Created up front so putExtra can add entries without a null check.
         */
        public Bundle extras = new Bundle();

        /**
         * This default differs from the 3 used by callProvider.
         */
        public int version = 5;

        public ProviderCallBuilder(Context context, String authority) {

            this.context = context;
            this.authority = authority;
        }

        public Bundle execute() throws IllegalAccessException {
            return callProviderWithContext(authority, context, method, arg, extras, version);
        }

        public ProviderCallBuilder setVersion(int version) {

            this.version = version;

            return this;
        }

        public ProviderCallBuilder setMethod(String method) {

            this.method = method;

            return this;
        }

        public ProviderCallBuilder setArg(String arg) {

            this.arg = arg;

            return this;
        }

        /**
         * Null values are ignored. Order matters: Boolean, Integer and String are Serializable, so
         * they are tested first to get typed entries, and Bundle is tested before Parcelable,
         * which it implements. Any other type throws IllegalArgumentException.
         */
        public ProviderCallBuilder putExtra(String key, Object value) {
            if (value != null) {
                if (value instanceof Boolean) {
                    extras.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    extras.putInt(key, (Integer) value);
                } else if (value instanceof String) {
                    extras.putString(key, (String) value);
                } else if (value instanceof Serializable) {
                    extras.putSerializable(key, (Serializable) value);
                } else if (value instanceof Bundle) {
                    extras.putBundle(key, (Bundle) value);
                } else if (value instanceof Parcelable) {
                    extras.putParcelable(key, (Parcelable) value);
                } else if (value instanceof int[]) {
                    extras.putIntArray(key, (int[]) value);
                } else {
                    throw new IllegalArgumentException("Unknown type " + value.getClass() + " in Bundle.");
                }
            }
            return this;
        }

        /**
         * Returns null both on IllegalAccessException and when execute itself returns null, so
         * callers can't tell the two apart.
         */
        public Bundle executeQuietly() {
            try {
                return execute();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
