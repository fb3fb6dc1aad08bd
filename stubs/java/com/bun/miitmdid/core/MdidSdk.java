package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Plain stand-in for the device-identifier (OAID) SDK: there is no OAID service here, so every
 * query answers "not supported" with an empty id.
 */
public class MdidSdk {

    public static class IdResult {
        private final boolean supported;
        private final String oaid;

        IdResult(boolean supported, String oaid) {
            this.supported = supported;
            this.oaid = oaid;
        }

        public boolean isSupported() {
            return supported;
        }

        public String getOaid() {
            return oaid;
        }
    }

    public static IdResult getIds(Context context) {
        return new IdResult(false, "");
    }
}
