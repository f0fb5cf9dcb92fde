/*
 * Temperature units, each with a stored key, a display suffix and its own override of the abstract
 * conversion from kelvin. getByKey looks a unit up by stored key, with an optional default.
 */
package co.caldevo.app.model;

public enum TemperatureFormat {

    FAHRENHEIT("fahr", "°F") {
        @Override
        public double convert(double kelvin) {
            // Kelvin to Celsius, then scaled by 1.8 and shifted by 32: 300 K gives 26.85 °C and
            // 80.33 °F.
            return (kelvin - 273.15) * 1.8 + 32;
        }
    },
    CELSIUS("cels", "°C") {
        @Override
        public double convert(double kelvin) {
            return kelvin - 273.15;
        }
    };

    private String key;
    private String suffix;

    public static TemperatureFormat getByKey(String key) {
        return getByKey(key, null);
    }

    public static TemperatureFormat getByKey(String key, TemperatureFormat defaultValue) {
        if (key != null) {
            for (TemperatureFormat f : TemperatureFormat.values()) {
                if (key.equals(f.key)) {
                    return f;
                }
            }
        }
        return defaultValue;
    }

    TemperatureFormat(String key, String suffix) {
        this.key = key;
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getKey() {
        return key;
    }

    public abstract double convert(double kelvin);

}
