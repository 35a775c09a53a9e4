/*
 * Parses a recommended-articles response into a FeedPage. The page holds the TOTAL count, one
 * Article per ARTICLES entry, and the POSTER as an Author. The stream overload reads the body with
 * StreamUtil and delegates to the string overload. The Object overload returns null.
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
import net.telrovio.android.client.bean.Author;
import net.telrovio.android.client.bean.FeedPage;
import net.telrovio.android.client.util.StreamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendArticlesParser implements Handleable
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
		FeedPage page = new FeedPage();
		Bundle b = new Bundle();
		try {
			JSONObject json = new JSONObject(body);
			
			// TOTAL is read first, so it stays set even if the article list fails to parse.
			page.total = json.getInt("TOTAL");
			JSONArray articleArr = json.getJSONArray("ARTICLES");
			List<Article> items = new ArrayList<Article>(articleArr.length());
			// Each entry fills id, title, articleId, blogUrl and active, and sets the author name
			// from NAME through setAuthorName.
			for(int i=0; i<articleArr.length(); i++)
			{
				JSONObject jsonArticle = articleArr.getJSONObject(i);
				Article article = new Article();
				article.id = jsonArticle.getString("ID");
				article.title = jsonArticle.getString("TITLE");
				article.articleId = jsonArticle.getString("ARTICLEID");
				article.setAuthorName(jsonArticle.getString("NAME"));
				article.blogUrl= jsonArticle.getString("BLOGURL");
				article.active = jsonArticle.getString("ACTIVE");
				items.add(article);
			}
			// items is assigned only after every entry has parsed, so one bad entry leaves
			// page.items at its default.
			page.items = items;
			
			JSONObject jsonPoster = json.getJSONObject("POSTER");
			Author poster = new Author();
			// The Author is attached before its fields are read. If POSTER lacks IMG, for example,
			// the page keeps an Author whose name is set and whose imageUrl is unset.
			page.author = poster;
			poster.name = jsonPoster.getString("ID");
			poster.imageUrl = jsonPoster.getString("IMG");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// A FeedPage and a new empty Bundle are returned even after a parse error, so a non-null
		// result does not mean every field was filled.
		return new HandledResult(b, null, page);
	}

	@Override
	public int getContentType() {
		return 2;
	}

}
