package co.caldevo.app.settings;

import co.caldevo.app.model.ChronoPosition;

/**
 * Where the watch shows a widget: the top dial, the bottom dial or nowhere.
 */
public enum WidgetPosition {
    TOP,
    BOTTOM,
    GONE;

    /**
     * Reads the key strings that the phone stores through ChronoPosition ("top", "bot", "gone"),
     * whose constants have the same names. A null or unknown key returns defaultValue.
     */
    public static WidgetPosition getByKey(String key, WidgetPosition defaultValue) {
        ChronoPosition position = ChronoPosition.getByKey(key);
        return position == null ? defaultValue : valueOf(position.name());
    }
}
