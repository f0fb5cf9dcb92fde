/*
 * Enumerates the two date display choices with the string key each is stored under. getByKey maps
 * a stored key back and returns the supplied default for a null or unknown key.
 */
package co.caldevo.app.model;

public enum DateType {
    MONTH("month"),
    DAY_OF_WEEK("day_of_week");


    private String key;

    public static DateType getByKey(String key) {
        return getByKey(key, null);
    }

    public static DateType getByKey(String key, DateType defaultValue) {
        if (key != null) {
            for (DateType val : DateType.values()) {
                if (key.equals(val.key)) {
                    return val;
                }
            }
        }
        return defaultValue;
    }

    DateType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

}
