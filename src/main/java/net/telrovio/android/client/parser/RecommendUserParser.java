/*
 * Turns a JSON text response into a CommentPage holding a total count, a list of BlogUser entries
 * and a poster Author. The stream overload reads the body into a string and hands it to the string
 * overload, which does all the parsing. The object overload returns null without looking at its
 * input. JSON errors are printed and swallowed, so a JSON error still yields a result wrapping the
 * page as far as parsing got.
 */
package net.telrovio.android.client.parser;

import android.os.Bundle;

import com.alverel.httpoperation.AbstractOperation;
import com.alverel.httpoperation.Handleable;
import com.alverel.httpoperation.HandledResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.telrovio.android.client.bean.Author;
import net.telrovio.android.client.bean.BlogUser;
import net.telrovio.android.client.bean.CommentPage;
import net.telrovio.android.client.util.StreamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendUserParser implements Handleable {

	@Override
	public int getContentType() {
		return 2;
	}

	@Override
	public HandledResult handle(InputStream is, Bundle query,
			AbstractOperation operation) {
		// The whole body is read into one string first, because the JSONObject constructor parses
		// from complete text.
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
		CommentPage commentPage = new CommentPage();
		Bundle extra = new Bundle();
		try {

			JSONObject rootJb = new JSONObject(str);

			// getInt throws if TOTAL is missing or not numeric, and that skips every later step,
			// so total is the only field that can be set before a failure.
			commentPage.total = rootJb.getInt("TOTAL");

			JSONArray ja = rootJb.getJSONArray("BLOGS");
			List<BlogUser> list = new ArrayList<BlogUser>();
			// Each entry needs all six keys. One missing key aborts the loop, and the list built
			// so far is dropped because it is never assigned.
			for (int i = 0; i < ja.length(); ++i) {
				JSONObject jb = ja.getJSONObject(i);
				BlogUser blogger = new BlogUser();
				blogger.id = jb.getString("ID");
				blogger.photoUrl = jb.getString("PHOTOURL");
				blogger.name = jb.getString("NAME");
				blogger.blogUrl = jb.getString("BLOGURL");
				blogger.active = jb.getString("ACTIVE");
				blogger.sex = jb.getString("SEX");
				list.add(blogger);
			}

			JSONObject poster = rootJb.getJSONObject("POSTER");
			commentPage.author = new Author();
			commentPage.author.name = poster.getString("ID");
			commentPage.author.imageUrl = poster.getString("IMG");
			// The user list is attached only after POSTER parses. A bad BLOGS entry or POSTER
			// object therefore leaves items unset, even though total may already be filled.
			commentPage.items = list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A partly filled page is still returned when parsing fails
		return new HandledResult(extra, null, commentPage);
	}
}
