/*
 * Stand-in for Google Play Services' PendingResult (Play Services is not served by any registry).
 * The in-process data layer answers at once, so the result is known when this is made and a
 * callback runs as soon as it is set.
 */
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(mResult);
    }
}
