/*
 * Stand-in for Google Play Services' Result (Play Services is not served by any registry).
 */
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
