/*
 * Rebuilds a VersionBean from a parcel by reading back, in write order, the boolean and string
 * arrays that writeToParcel stored.
 */
package net.telrovio.android.client.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

final class VersionBeanCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(final Parcel source) {
		final VersionBean bean = new VersionBean();
		// The array size must equal the written length of two, or Parcel refuses the read.
		boolean[] boolPair = new boolean[2];
		source.readBooleanArray(boolPair);
		bean.newVersionAvailable = boolPair[0];
		bean.forceUpdate = boolPair[1];

		// Four slots, one for each string written, in the same order as writeToParcel.
		String[] strs = new String[4];
		source.readStringArray(strs);
		bean.version = strs[0];
		bean.downUrl = strs[1];
		bean.pubDate = strs[2];
		bean.description = strs[3];
		Log.e("desc", bean.toString());
		return bean;

	}

	@Override
	public final Object[] newArray(int size) {
		// Returns a VersionBean array so typed arrays of beans can be read from a parcel.
		return new VersionBean[size];
	}
}
