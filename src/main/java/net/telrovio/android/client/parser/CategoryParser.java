/*
 * Turns the ARTICLETYPE array of a JSON response into a list of ItemRef, one per entry, passed as
 * the second argument of a HandledResult. The stream overload reads the full body with StreamUtil
 * and delegates to the string overload. The Object overload returns null.
 */
package net.telrovio.android.client.parser;

import android.os.Bundle;

import com.alverel.httpoperation.AbstractOperation;
import com.alverel.httpoperation.Handleable;
import com.alverel.httpoperation.HandledResult;

import java.io.InputStream;
import java.util.ArrayList;

import net.telrovio.android.client.bean.ItemRef;
import net.telrovio.android.client.util.StreamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryParser implements Handleable
{

	@Override
	public HandledResult handle(InputStream is, Bundle bundle,
			AbstractOperation abstractoperation) {
		return handle(StreamUtil.readStream(is), bundle, abstractoperation);
	}

	@Override
	public HandledResult handle(Object obj, Bundle bundle,
			AbstractOperation abstractoperation) {
		return null;
	}

	@Override
	public HandledResult handle(String body, Bundle bundle,
			AbstractOperation abstractoperation) {
		try {
			JSONObject json = new JSONObject(body);
			JSONArray articleTypes = json
					.getJSONArray("ARTICLETYPE");

			// Presized to the array length, because exactly one item is added per entry.
			ArrayList<ItemRef> items = new ArrayList<ItemRef>(
					articleTypes.length());
			for (int i = 0; i < articleTypes.length(); i++) {
				JSONObject type = articleTypes.getJSONObject(i);
				ItemRef item = new ItemRef();
				// Each entry's ID goes into title and its NAME into url.
				item.title = type.getString("ID");
				item.url = type.getString("NAME");
				items.add(item);
			}

			return new HandledResult(null, items, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Any JSONException, even from a single malformed entry, discards the whole list and
		// returns null.
		return null;
	}

	@Override
	public int getContentType() {
		return 2;
	}

}
