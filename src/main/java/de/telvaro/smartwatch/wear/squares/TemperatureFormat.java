/*
 * Maps a stored settings key to a temperature unit that converts a Kelvin reading and supplies its
 * display suffix.
 */
package de.telvaro.smartwatch.wear.squares;

public enum TemperatureFormat
{
    FAHRENHEIT("fahr", "\u00b0F") {
        @Override
        public double convert(double kelvin)
        {
            // Example: 300 K gives (300 - 273.15) * 1.8 + 32 = 26.85 * 1.8 + 32 = 80.33.
            return (kelvin - 273.15) * 1.8 + 32;
        }
    },
    CELSIUS("cels", "\u00b0C") {
        @Override
        public double convert(double kelvin)
        {
            // Example: 300 K gives 300 - 273.15 = 26.85.
            return kelvin - 273.15;
        }
    };

    private String key;

    private String suffix;

    /**
     * Scans every constant comparing keys exactly; a null or unmatched key returns null, so
     * callers must cope with a missing format.
     */
    public static TemperatureFormat getByKey(String key)
    {
        if(key != null)
        {
            for(TemperatureFormat format : values())
            {
                if(key.equals(format.key))
                {
                    return format;
                }
            }
        }
        return null;
    }

    private TemperatureFormat(String key, String suffix)
    {
        this.key = key;
        this.suffix = suffix;
    }

    public String getSuffix()
    {
        return suffix;
    }

    public abstract double convert(double kelvin);
}
