/*
 * Converts dp values to whole pixels using the application's display density.
 */
package net.telrovio.android.client.util;

import net.telrovio.android.client.global.TelrovioApplication;

public final class DensityUtil {
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dpToPx(float dpValue) {
		final float scale = TelrovioApplication.instance.getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 gives 4.5, then 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
