package co.caldevo.library.drawing;

import android.content.Context;
import android.graphics.Typeface;

import pl.tellezo.android.utils.graphics.TypefaceFactory;

/**
 * Typefaces from the assets, shared with the older faces through TypefaceFactory.
 */
public final class TypefaceLoader {

    private TypefaceLoader() {
    }

    public static Typeface load(Context context, String assetPath) {
        return TypefaceFactory.get(context, assetPath);
    }
}
