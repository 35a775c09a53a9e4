/*
 * An IconSpec whose bitmap is decoded from the asset ems/<name>.png through the application's
 * AssetManager.
 */
package com.alverel.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import net.telrovio.android.client.global.TelrovioApplication;

public class EmsIcon extends IconSpec {
	public String name;
	
	public EmsIcon() {
	}

	/**
	 * Returns null if the asset cannot be opened, since the IOException is only logged, and also
	 * if the stream cannot be decoded.
	 */
	public final Bitmap getBitmap() {
		InputStream is;
		Bitmap bmp = null;
		try {
			is = TelrovioApplication.instance.getAssets().open("ems/" + name + ".png");
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bmp;
	}
}
