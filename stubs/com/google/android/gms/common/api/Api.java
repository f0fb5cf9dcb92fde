/*
 * Stand-in for Google Play Services' Api token (Play Services is not served by any registry).
 */
package com.google.android.gms.common.api;

public class Api {
}
