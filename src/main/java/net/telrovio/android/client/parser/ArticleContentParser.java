/*
 * Parses the article-detail JSON into a ResponseWrapper. The USER object becomes the header
 * BlogUser, the ARTICLE object becomes the body Article, and each READUSER entry becomes one of
 * that article's relatedUsers. The stream overload reads the whole body with StreamUtil and
 * delegates to the string overload. The Object overload always returns null.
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
import net.telrovio.android.client.bean.ResponseWrapper;
import net.telrovio.android.client.util.StreamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleContentParser implements Handleable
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
			// Every field is read with getString or getInt. A missing key or an unconvertible
			// value throws JSONException, which aborts the whole parse.
			JSONObject json = new JSONObject(body);
			JSONObject user = json.getJSONObject("USER");
			BlogUser blogUser = new BlogUser();
			blogUser.blogName = user.getString("BLOGNAME");
			blogUser.name = user.getString("NAME");
			blogUser.sex = user.getString("SEX");
			blogUser.blogUrl = user.getString("BLOGURL");
			blogUser.photoUrl = user.getString("PHOTOURL");

			JSONObject articleJSON = json.getJSONObject("ARTICLE");
			Article article = new Article();
			article.id = articleJSON.getString("ID");
			article.typeName = articleJSON.getString("ARTICLETYPENAME");
			article.title = articleJSON.getString("TITLE");
			article.date = articleJSON.getString("IMPORTDATE");
			// READ and REPLY may be numbers or numeric strings, since getInt coerces strings such
			// as "12" to 12.
			article.readCount = articleJSON.getInt("READ");
			article.commentCount = articleJSON.getInt("REPLY");
			article.contents = articleJSON.getString("CONTENT");
			
			// An empty READUSER array gives an empty list, while a missing one throws.
			JSONArray users = json.getJSONArray("READUSER");
			List<BlogUser> readFriends = new ArrayList<BlogUser>();
			for(int i=0; i<users.length(); i++ ){
				JSONObject friend = users.getJSONObject(i);
				// Readers get only name, blogUrl and photoUrl; their other BlogUser fields keep
				// their defaults.
				BlogUser reader = new BlogUser();
				reader.name = friend.getString("NAME");
				reader.blogUrl = friend.getString("BLOGURL");
				reader.photoUrl = friend.getString("PHOTOURL");
				readFriends.add(reader);
			}
			article.relatedUsers = readFriends;
			
			ResponseWrapper respWrapper = new ResponseWrapper();
			respWrapper.header = blogUser;
			respWrapper.body = article;
			// The wrapper goes in as the third constructor argument, with the first two null.
			return new HandledResult(null, null, respWrapper);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Reached only after a JSONException, so the caller gets null rather than a partly filled
		// result.
		return null;
	}

	@Override
	public int getContentType() {
		return 2;
	}

}
