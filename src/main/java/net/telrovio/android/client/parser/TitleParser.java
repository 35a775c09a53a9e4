/*
 * Parses a JSON article listing into a list of Article objects with id, title and author name,
 * plus a TOTAL count. The stream overload reads the body to a string and delegates to the string
 * overload, and the object overload returns null. Unlike the page parsers, any JSON error leaves
 * the result null rather than partly filled.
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
import net.telrovio.android.client.util.StreamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TitleParser implements Handleable{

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
		
		try{

			JSONObject json = new JSONObject(str);
			int total = json.getInt("TOTAL");
			JSONArray ja = json.getJSONArray("ARTICLES");
			
			// The list is sized to the array length, so n entries fit without regrowth.
			ArrayList<Article> articles = new ArrayList<Article>(ja.length());
			
			for(int i=0; i<ja.length(); ++i){
				JSONObject jb = ja.getJSONObject(i);
				Article article = new Article();
				article.id = jb.getString("ID");
				article.title = jb.getString("TITLE");
				article.setAuthorName(jb.getString("NAME"));
				articles.add(article);
			}
			
			// This line is reached only when every entry parsed, so a single bad entry makes the
			// method return null.
			handledResult = new HandledResult(
					null, articles, total);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return handledResult;
	}

}
