/*
 * Stand-in for Google Play Services' Wearable entry point (Play Services is not served by any
 * registry). One in-process data layer is shared by every client in this JVM. The local node id and
 * the connected peers are settings read on every call: the system properties wearable.node
 * (default "local") and wearable.peers (comma-separated node ids, default none), so one run can act
 * as the phone and then as the watch.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public class Wearable {

    public static final Api API = new Api();

    public static final DataApi DataApi = new DataApi();

    public static final NodeApi NodeApi = new NodeApi();

    static String localNodeId() {
        return System.getProperty("wearable.node", "local");
    }
}
