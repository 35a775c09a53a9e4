/*
 * Shows a dialog fragment under a tag unless it is already resumed, and dismisses the fragment
 * found under a tag, printing any failure.
 */
package net.telrovio.android.client.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public final class DialogHelper {
	public static void showDialog(FragmentManager fm, DialogFragment f,
			String tag) {
		// Skipping a resumed dialog keeps show from adding the same fragment a second time.
		if (!f.isResumed()) {
			f.show(fm, tag);
		}
	}

	public static void dismissDialog(FragmentManager fm, String tag) {
		try {
			// A missing tag returns null and nothing is dismissed; a fragment that is not a
			// DialogFragment fails the cast and is caught below.
			Fragment dialog = fm.findFragmentByTag(tag);
			if (null != dialog) {
				((DialogFragment) dialog).dismiss();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
