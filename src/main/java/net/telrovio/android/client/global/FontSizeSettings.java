/*
 * Keeps the font size both in memory and in the private "setting" preferences under
 * "general_font_size". The constructor loads it once, with FONT_SIZE_MIDDLE (32) as the default,
 * and setFontSize updates both copies.
 */
package net.telrovio.android.client.global;

import android.content.Context;
import android.content.SharedPreferences;

public final class FontSizeSettings
{
	private int fontSize = -1;

	public FontSizeSettings() {
		// The -1 start value is always replaced here, because getInt returns the default when the
		// key is absent.
		fontSize = getPreferences().getInt("general_font_size", FontSizeSettings.FONT_SIZE_MIDDLE);
	}
	
	private static SharedPreferences getPreferences() {
		// Needs TelrovioApplication.instance to be set already, which happens in its onCreate.
		return TelrovioApplication.instance.getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int px) {
		this.fontSize = px;
        // commit() writes synchronously, so the caller blocks until the preference is saved.
        getPreferences().edit().putInt("general_font_size", fontSize).commit();
	}

	public static final int FONT_SIZE_MIDDLE = 32;
}
