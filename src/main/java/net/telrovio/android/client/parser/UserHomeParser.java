/*
 * Parses a user's home-page JSON into a TopicDetail holding three parts: the user's profile, a
 * list of article types as ItemRef entries with their article counts, and a list of readers as
 * BlogUser entries. The stream overload reads the body into a string for the string overload, and
 * the object overload returns null. The sections are read in the order USER, ARTICLETYPE,
 * READUSER. A JSON error stops parsing where it occurs and prints the trace.
 */
package net.telrovio.android.client.parser;

import android.os.Bundle;

import com.alverel.httpoperation.AbstractOperation;
import com.alverel.httpoperation.Handleable;
import com.alverel.httpoperation.HandledResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.telrovio.android.client.bean.ItemRef;
import net.telrovio.android.client.bean.BlogUser;
import net.telrovio.android.client.bean.TopicDetail;
import net.telrovio.android.client.util.StreamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserHomeParser implements Handleable {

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
		TopicDetail topic = new TopicDetail();
		try {
			JSONObject rootJb = new JSONObject(str);

			// A missing USER object throws here, which leaves user, replies and likes all unset.
			JSONObject userJb = rootJb.getJSONObject("USER");

			topic.user = new BlogUser();
			topic.user.blogName = userJb.getString("BLOGNAME");
			topic.user.name = userJb.getString("NAME");
			topic.user.sex = userJb.getString("SEX");
			topic.user.blogUrl = userJb.getString("BLOGURL");
			topic.user.photoUrl = userJb.getString("PHOTOURL");

			JSONArray ja = rootJb.getJSONArray("ARTICLETYPE");
			List<ItemRef> list = new ArrayList<ItemRef>();
			for (int i = 0; i < ja.length(); ++i) {
				JSONObject jb = ja.getJSONObject(i);
				ItemRef item = new ItemRef();
				item.title = jb.getString("ID");
				item.url= jb.getString("NAME");
				// ARTICLESUM must be an integer, and it is kept in the item's index field.
				item.index = jb.getInt("ARTICLESUM");
				list.add(item);
			}
			// Assigned after the loop, so a bad entry leaves replies unset rather than partly
			// filled.
			topic.replies = list;

			// ja is reused for the reader array. READUSER is reached only when every article type
			// parsed.
			ja = rootJb.getJSONArray("READUSER");
			List<BlogUser> users = new ArrayList<BlogUser>();
			for (int i = 0; i < ja.length(); ++i) {
				JSONObject jb = ja.getJSONObject(i);
				BlogUser item = new BlogUser();
				item.name = jb.getString("NAME");
				item.blogUrl = jb.getString("BLOGURL");
				item.photoUrl = jb.getString("PHOTOURL");
				users.add(item);
			}
			// Like replies, likes is set only when all readers parse.
			topic.likes = users;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A partly filled page is still returned when parsing fails
		return new HandledResult(null, null, topic);
	}
}
