/*
 * Parses a LEAVEWORDS response into a list of ArticleInfo and records the response's TOTAL in the
 * caller's bundle under "total". The stream overload reads the body with StreamUtil and delegates
 * to the string overload. The Object overload returns null.
 */
package net.telrovio.android.client.parser;

import android.os.Bundle;

import com.alverel.httpoperation.AbstractOperation;
import com.alverel.httpoperation.Handleable;
import com.alverel.httpoperation.HandledResult;

import java.io.InputStream;
import java.util.ArrayList;

import net.telrovio.android.client.bean.ArticleInfo;
import net.telrovio.android.client.util.StreamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentParser implements Handleable
{

	@Override
	public HandledResult handle(InputStream is, Bundle bundle,
			AbstractOperation abstractoperation) {
		return handle(StreamUtil.readStream(is), bundle, abstractoperation);
	}

	@Override
	public HandledResult handle(Object obj, Bundle bundle,AbstractOperation abstractoperation) {
		return null;
	}

	@Override
	public HandledResult handle(String body, Bundle bundle,AbstractOperation abstractoperation) {
		try {
			JSONObject json = new JSONObject(body);
			JSONArray leaveWords = json
					.getJSONArray("LEAVEWORDS");

			ArrayList<ArticleInfo> items = new ArrayList<ArticleInfo>(
					leaveWords.length());
			for (int i = 0; i < leaveWords.length(); i++) {
				JSONObject leaveWord = leaveWords.getJSONObject(i);
				ArticleInfo item = new ArticleInfo();
				// Mapping per entry: ID to title, CONTENT to summary, NAME to author, and the
				// numeric STATUS to commentCount.
				item.title = leaveWord.getString("ID");
				item.summary = leaveWord.getString("CONTENT");
				item.author = leaveWord.getString("NAME");
				item.commentCount = leaveWord.getInt("STATUS");
				items.add(item);
			}
			
			// TOTAL is written into the caller's bundle, not the result, and only after every
			// entry has parsed. A null bundle throws NullPointerException here.
			bundle.putInt("total", json.getInt("TOTAL"));
			return new HandledResult(null, items, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Null after any JSONException, including a missing TOTAL, even if every entry had already
		// parsed.
		return null;
	}

	@Override
	public int getContentType() {
		return 2;
	}

}
