/*
 * Parses an update-check JSON reply into a VersionBean wrapped in a result. The stream overload
 * reads the body to a string for the string overload, and the object overload returns null. Any
 * JSON error makes the result null.
 */
package net.telrovio.android.client.parser;

import android.os.Bundle;

import com.alverel.httpoperation.AbstractOperation;
import com.alverel.httpoperation.Handleable;
import com.alverel.httpoperation.HandledResult;

import java.io.InputStream;

import net.telrovio.android.client.bean.VersionBean;
import net.telrovio.android.client.util.StreamUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionParser implements Handleable {

	@Override
	public int getContentType() {
		return 2;
	}

	@Override
	public HandledResult handle(InputStream is, Bundle query,
			AbstractOperation operation) {
		String str = StreamUtil.readStream(is);
		return handle(str, query, operation);
	}

	@Override
	public HandledResult handle(Object obj, Bundle query,
			AbstractOperation operation) {
		return null;
	}

	@Override
	public HandledResult handle(String str, Bundle query,
			AbstractOperation operation) {
		HandledResult handledResult = null;
		try {
			JSONObject jb = new JSONObject(str);
			VersionBean v = new VersionBean();
			v.newVersionAvailable = jb.getBoolean("ISNEWVERSIONAVAILABLE");
			// Release details are read only when an update is flagged. Otherwise version, downUrl,
			// description, pubDate and forceUpdate keep VersionBean's defaults, and their keys may
			// be absent.
			if (v.newVersionAvailable) {
				v.version = jb.getString("VERSION");
				v.downUrl = jb.getString("DOWNURL");
				v.description = jb.getString("DESCRIPTION");
				v.pubDate = jb.getString("IMPORTDATE");
				v.forceUpdate = jb.getBoolean("ISMUSTUPGRADE");
			}

			handledResult = new HandledResult(null, null, v);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return handledResult;
	}
}
