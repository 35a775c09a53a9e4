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

/**
 * Parses an ARTICLES list into Article objects, each with an id, a title and a name.
 */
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
		// Stays null unless the whole document parses, so callers get null rather than partial
		// data.
		HandledResult handledResult = null;
		
		try{

			JSONObject o = new JSONObject(str);
			int ac = o.getInt("TOTAL");
			JSONArray ja = o.getJSONArray("ARTICLES");
			
			// Sized to the array length, because every entry is either added or parsing stops.
			ArrayList<Article> articles = new ArrayList<Article>(ja.length());
			
			for(int i=0; i<ja.length(); ++i){
				JSONObject j = ja.getJSONObject(i);
				Article a = new Article();
				a.id = j.getString("ID");
				a.title = j.getString("TITLE");
				a.setAuthorName(j.getString("NAME"));
				articles.add(a);
			}
			
			// TOTAL travels as the third argument and the list as the second.
			handledResult = new HandledResult(
					null, articles, ac);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return handledResult;
	}

}
