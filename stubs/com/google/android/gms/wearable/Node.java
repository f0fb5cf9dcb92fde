/*
 * Stand-in for Google Play Services' wearable Node (Play Services is not served by any registry).
 */
package com.google.android.gms.wearable;

public class Node {

    private final String mId;

    Node(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
