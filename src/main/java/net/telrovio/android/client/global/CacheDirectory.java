/*
 * Picks the cache folder and creates it if it is absent. It uses the app's internal cache dir when
 * external storage is not mounted, and otherwise telrovio/cache under the external storage root.
 * It logs which of the two was chosen.
 */
package net.telrovio.android.client.global;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public final class CacheDirectory
{
    public static File getCacheDirectory()
    {
		File file;
		// Any state other than MEDIA_MOUNTED, including a read-only mount, falls back to internal
		// storage.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			file = TelrovioApplication.instance
					.getCacheDir();
			if (!file.exists()) {
				file.mkdir();
			}
			Log.e("cache", "rom");
		} else {
			File root = Environment.getExternalStorageDirectory();
			file = new File(root.getAbsolutePath() + "/telrovio/cache");
			if (!file.exists()) {
				// mkdirs also creates the missing telrovio parent. Its result is not checked, so
				// the File is returned either way.
				file.mkdirs();
			}
			Log.e("cache", "sdcard");
		}
		return file;
    }
}
