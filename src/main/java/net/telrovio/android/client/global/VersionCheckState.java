package net.telrovio.android.client.global;

import java.util.List;

/**
 * State shared by the screens for the app's run: whether the server offers a newer version, and
 * the category list once it has been loaded.
 */
public final class VersionCheckState
{
	private static VersionCheckState instance;

	public boolean hasNewVersion = false;

	private List categories = null;

	public static synchronized VersionCheckState getInstance() {
		if (instance == null) {
			instance = new VersionCheckState();
		}
		return instance;
	}

	public List getCategories() {
		return categories;
	}

	public void setCategories(List categories) {
		this.categories = categories;
	}
}
