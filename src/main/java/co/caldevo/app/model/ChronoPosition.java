/*
 * Lists the slots a complication can take (top, bottom or hidden), each pairing a stored string
 * key with name and summary string resources. getByKey maps a stored key back to its constant.
 */
package co.caldevo.app.model;

import co.caldevo.modern.classics.android.wear.face.R;

public enum ChronoPosition {
    TOP("top", R.string.label_position_top, R.string.label_summary_top),
    BOTTOM("bot", R.string.label_position_bottom, R.string.label_summary_bottom),
    GONE("gone", R.string.label_position_gone, R.string.label_summary_gone);

    private String mKey;
    private int mNameRes;
    private int mSummaryRes;

    ChronoPosition(String key, int nameRes, int summaryRes) {
        mKey = key;
        mNameRes = nameRes;
        mSummaryRes = summaryRes;
    }

    public int getNameRes() {
        return mNameRes;
    }

    public int getSummaryRes() {
        return mSummaryRes;
    }

    public String getKey() {
        return mKey;
    }

    /**
     * Linear search over the constants. A null or unrecognised key matches none of them and yields
     * defaultValue, so getByKey("x", GONE) returns GONE.
     */
    public static ChronoPosition getByKey(String key, ChronoPosition defaultValue) {
        for(ChronoPosition val: ChronoPosition.values()) {
            if(val.mKey.equals(key)) {
                return val;
            }
        }
        return defaultValue;
    }

    public static ChronoPosition getByKey(String key) {
        return getByKey(key, null);
    }

}
