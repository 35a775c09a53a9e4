package net.telrovio.android.client.parser;

import android.os.Bundle;

import com.alverel.httpoperation.AbstractOperation;
import com.alverel.httpoperation.Handleable;
import com.alverel.httpoperation.HandledResult;

import java.io.InputStream;

import net.telrovio.android.client.bean.BlogUser;
import net.telrovio.android.client.util.StreamUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a flat user profile object into a BlogUser.
 */
public class UserDetailParser implements Handleable {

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
		// Created before parsing, so a result is returned even for input that is not JSON at all.
		BlogUser topic = new BlogUser();
		try {
			JSONObject rootJb = new JSONObject(str);

			// Every key is required, and getString throws on the first one that is missing. The
			// returned user keeps the fields read before that key and nulls after it, so
			// reordering these lines changes which fields survive a partial response.
			topic.blogName = rootJb.getString("BLOGNAME");
			topic.name = rootJb.getString("NAME");
			topic.blogUrl = rootJb.getString("BLOGURL");
			topic.photoUrl = rootJb.getString("PHOTOURL");
			topic.blogHayig = rootJb.getString("BLOGHAYIG");
			topic.birthday = rootJb.getString("BIRTHDAY");
			topic.company = rootJb.getString("COMPANY");
			topic.hometown = rootJb.getString("HOMETOWN");
			topic.address = rootJb.getString("ADDRESS");
			topic.postcode = rootJb.getString("POSTCODE");
			topic.tel = rootJb.getString("TEL");
			topic.interest = rootJb.getString("INTEREST");
			topic.boljoo = rootJb.getString("BOLJOO");
			topic.qq = rootJb.getString("QQ");
			topic.msn = rootJb.getString("MSN");
			topic.email = rootJb.getString("EMAIL");
			topic.desire = rootJb.getString("DESIRE");
			topic.faith = rootJb.getString("FAITH");
			topic.likeHumun = rootJb.getString("LIKEHUMUN");
			topic.maxim = rootJb.getString("MAXIM");
			topic.likeMusic = rootJb.getString("LIKEMUSIC");
			topic.likeBook = rootJb.getString("LIKEBOOK");
			topic.likeSinger = rootJb.getString("LIKESINGER");
			topic.sex = rootJb.getString("SEX");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A partly filled user is still returned when parsing fails
		return new HandledResult(null, null, topic);
	}
}
