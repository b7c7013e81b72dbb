package app.icons;

import android.content.Context;
import android.util.Log;

import app.fontres.FontResources;
import app.glyph.TypefaceProvider;

import java.util.HashMap;

public final class IconFontRegistry {
	public final static String tag = "a";
	/**
	 * Keyed by each provider's family name, not its class name; a duplicate family replaces the
	 * earlier one.
	 */
	private static HashMap<String, TypefaceProvider> iconFonts = new HashMap<String, TypefaceProvider>();
	private static boolean initialized = false;

	/**
	 * default method to get a font via a given family string
	 */
	public static TypefaceProvider getIconFont(Context ctx, String fontFamily) {
		// A family that is unknown or failed to load gives null.
		initIconFonts(ctx);

		//there is no default icon font
		return iconFonts.get(fontFamily);
	}

	/**
	 * initializes all the default loaded font libs
	 */
	public static void initIconFonts(Context ctx) {
		if (!initialized) {
			for (String font : FontResources.getFontStrings(ctx)) {
				try {
					TypefaceProvider fontProvider = (TypefaceProvider) Class.forName(font).newInstance();
					iconFonts.put(fontProvider.getFamilyName(), fontProvider);
				} catch (Exception e) {
					Log.e("Android-Iconics", "Can't init: " + font);
				}
			}
			// Set even when some fonts fail, so failed ones are never retried.
			initialized = true;
		}
	}

}
