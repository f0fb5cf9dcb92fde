/*
 * Stand-in for Google Play Services' Status (Play Services is not served by any registry).
 */
package com.google.android.gms.common.api;

public class Status implements Result {

    public static final Status SUCCESS = new Status(true);
    public static final Status NOT_CONNECTED = new Status(false);

    private final boolean mSuccess;

    private Status(boolean success) {
        mSuccess = success;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
