/*
 * Decodes an image stream into a Drawable, saves the bitmap as a JPEG under the cache directory
 * and file name given in the bundle, and returns a drawable read back from that file. Only stream
 * input is handled; the text and object handlers return null.
 */
package com.alverel.httpoperation.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.alverel.httpoperation.AbstractOperation;
import com.alverel.httpoperation.Handleable;
import com.alverel.httpoperation.HandledResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GetPicHandler implements Handleable {

	@Override
	public int getContentType() {
		return 2;
	}

	@Override
	public HandledResult handle(InputStream in, Bundle bundle,
			AbstractOperation abstractOperation) {
		Drawable d = null;
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		// This in-memory drawable stays the result if creating, writing or reading the cache file
		// throws, because the catch blocks only print the trace.
		d = new BitmapDrawable(bitmap);

		// cache part
		String path = bundle.getString("cacheDir");
		String fileName = bundle.getString("fileName");
		File filePath = new File(path);
		filePath.mkdirs();

		File f = new File(path, fileName);
		try {
			// An existing file is left as it is, so the returned drawable then comes from the
			// earlier cached image rather than from this stream.
			if (!f.exists()) {
				FileOutputStream fos = new FileOutputStream(f);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

					fos.flush();
				} finally {
					// Closing in finally releases the file even when compress or flush throws.
					fos.close();
				}
			} else {
				System.out.println("file already there?");
			}
			d = Drawable.createFromPath(f.getAbsolutePath());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return new HandledResult(null, null, d);
	}

	@Override
	public HandledResult handle(String text, Bundle bundle,
			AbstractOperation abstractOperation) {
		return null;
	}

	@Override
	public HandledResult handle(Object object, Bundle bundle,
			AbstractOperation abstractOperation) {
		return null;

	}

}
