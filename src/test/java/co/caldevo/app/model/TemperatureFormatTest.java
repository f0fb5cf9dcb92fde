/*
 * Checks both TemperatureFormat enums. The app's getByKey maps "cels" to CELSIUS, returns the
 * given fallback for "kelvin" and returns null for a null key. The squares version maps "fahr" to
 * FAHRENHEIT and matches keys with case, so "Cels" finds nothing.
 */
package co.caldevo.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The phone's and the squares watch's TemperatureFormat: kelvin conversion and key lookup.
 */
public class TemperatureFormatTest {

    @Test
    public void convertsKelvinAndLooksUpKeys() {
        assertEquals(TemperatureFormat.CELSIUS, TemperatureFormat.getByKey("cels"));
        assertEquals(TemperatureFormat.FAHRENHEIT, TemperatureFormat.getByKey("kelvin", TemperatureFormat.FAHRENHEIT));
        assertNull(TemperatureFormat.getByKey(null));

        de.telvaro.smartwatch.wear.squares.TemperatureFormat squares = de.telvaro.smartwatch.wear.squares.TemperatureFormat.getByKey("fahr");
        assertEquals(de.telvaro.smartwatch.wear.squares.TemperatureFormat.FAHRENHEIT, squares);
        // 273.15 K is 0 °C, which is 32 °F.
        assertEquals(32.0, squares.convert(273.15), 1e-9);
        assertNull(de.telvaro.smartwatch.wear.squares.TemperatureFormat.getByKey("Cels"));
    }
}
