/*
 * Parcelable update-check record. writeToParcel flattens its two boolean flags into one boolean
 * array and its four strings into one string array, and VersionBeanCreator reads them back in the
 * same order.
 */
package net.telrovio.android.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionBean implements Parcelable {
	public boolean newVersionAvailable = false;

	public String version = null;
	public String downUrl = null;
	public String pubDate = null;

	public boolean forceUpdate = false;

	public String description;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "VersionBean [newVersionAvailable=" + newVersionAvailable
				+ ", version=" + version + ", downUrl=" + downUrl
				+ ", pubDate=" + pubDate + ", forceUpdate=" + forceUpdate
				+ ", description=" + description + "]";
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {

		// Index 0 is newVersionAvailable and index 1 is forceUpdate, matching the reads in
		// VersionBeanCreator.
		out.writeBooleanArray(new boolean[] { newVersionAvailable, forceUpdate,
				});

		// The strings go as version, downUrl, pubDate, description, so any reordering here must be
		// repeated in the creator.
		out.writeStringArray(new String[] { version, downUrl, pubDate,
				description });
	}

	/**
	 * Android's Parcelable machinery finds the creator through this public static field named
	 * CREATOR.
	 */
	public static final Parcelable.Creator CREATOR = new VersionBeanCreator();
}
