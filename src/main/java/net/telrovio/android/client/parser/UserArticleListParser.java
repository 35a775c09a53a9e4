/*
 * Builds a TopicPage from a JSON response describing one user's articles of one type: the user's
 * profile, the article type, the paging numbers and a list of article ids and titles. The stream
 * overload reads the body to a string for the string overload, and the object overload returns
 * null. Parsing runs top to bottom and stops at the first JSON error, which is printed. The page
 * is wrapped in a result either way.
 */
package net.telrovio.android.client.parser;

import android.os.Bundle;

import com.alverel.httpoperation.AbstractOperation;
import com.alverel.httpoperation.Handleable;
import com.alverel.httpoperation.HandledResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.telrovio.android.client.bean.Article;
import net.telrovio.android.client.bean.BlogUser;
import net.telrovio.android.client.bean.ItemRef;
import net.telrovio.android.client.bean.TopicPage;
import net.telrovio.android.client.util.StreamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserArticleListParser implements Handleable {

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
		TopicPage topic = new TopicPage();
		Bundle extra = new Bundle();
		try {
			JSONObject rootJb = new JSONObject(str);

			// USER and ARTICLETYPE are required objects. If either is missing, the paging fields
			// and entries stay unset.
			JSONObject userJb = rootJb.getJSONObject("USER");
			topic.user = new BlogUser();
			topic.user.blogName = userJb.getString("BLOGNAME");
			topic.user.name = userJb.getString("NAME");
			topic.user.sex = userJb.getString("SEX");
			topic.user.blogUrl = userJb.getString("BLOGURL");
			topic.user.photoUrl = userJb.getString("PHOTOURL");
			
			JSONObject articleTypeJb = rootJb.getJSONObject("ARTICLETYPE");
			topic.articleType  = new ItemRef();
			topic.articleType.title = articleTypeJb.getString("ID");
			topic.articleType.url = articleTypeJb.getString("NAME");

			// TOTAL, PAGE and PAGESIZE are read with getInt, so a missing or non-numeric value
			// throws and leaves entries unset.
			topic.totalCount = rootJb.getInt("TOTAL");
			
			topic.pageNo = rootJb.getInt("PAGE");
			topic.pageSize = rootJb.getInt("PAGESIZE");
			
			JSONArray ja = rootJb.getJSONArray("ARTICLES");
			List<Article> list = new ArrayList<Article>();
			// Only ID and TITLE are read for each article. entries stays unset unless every
			// article parses.
			for (int i = 0; i < ja.length(); ++i) {
				JSONObject jb = ja.getJSONObject(i);
				Article article = new Article();
				article.id = jb.getString("ID");
				article.title = jb.getString("TITLE");

				list.add(article);
			}

			topic.entries = list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A partly filled page is still returned when parsing fails
		return new HandledResult(extra, null, topic);
	}
}
