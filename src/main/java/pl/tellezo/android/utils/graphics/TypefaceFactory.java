/*
 * Loads typefaces from the application's assets, keyed by asset path, and keeps each one in a
 * static cache for the life of the process.
 */
package pl.tellezo.android.utils.graphics;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces from the application's assets, each loaded once and shared.
 */
public final class TypefaceFactory {

	private static final HashMap<String, Typeface> CACHE = new HashMap<>();

	private TypefaceFactory() {
	}

	/**
	 * Synchronized so that two threads cannot both load the same path.
	 */
	public static synchronized Typeface get(Context context, String assetPath) {
		Typeface typeface = CACHE.get(assetPath);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
			CACHE.put(assetPath, typeface);
		}
		return typeface;
	}
}
