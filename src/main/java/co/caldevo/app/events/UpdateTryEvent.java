/*
 * Mutable data holder for one update attempt: a timestamp, latitude, longitude, precision and
 * provider name. Each field has a getter, a void setter and a with-method that assigns the same
 * field and returns this instance, so an event can be built in one chained expression.
 */
package co.caldevo.app.events;

public class UpdateTryEvent {

    private long mUpdateDate;
    private double mLatitude;
    private double mLongitude;
    private double mPrecision;
    /**
     * Stays null unless set, while the long and double fields default to zero.
     */
    private String mProvider;

    public long getUpdateDate() {
        return mUpdateDate;
    }

    public void setUpdateDate(long updateDate) {
        mUpdateDate = updateDate;
    }

    /**
     * Returns this same object, not a copy, so reusing one instance across chains overwrites
     * earlier values.
     */
    public UpdateTryEvent withUpdateDate(long updateDate) {
        mUpdateDate = updateDate;
        return this;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public UpdateTryEvent withLatitude(double latitude) {
        mLatitude = latitude;
        return this;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public UpdateTryEvent withLongitude(double longitude) {
        mLongitude = longitude;
        return this;
    }

    public double getPrecision() {
        return mPrecision;
    }

    public void setPrecision(double precision) {
        mPrecision = precision;
    }

    public UpdateTryEvent withPrecision(double precision) {
        mPrecision = precision;
        return this;
    }

    public String getProvider() {
        return mProvider;
    }

    public void setProvider(String provider) {
        mProvider = provider;
    }

    public UpdateTryEvent withProvider(String provider) {
        mProvider = provider;
        return this;
    }

}
