/*
 * Reads a flat JSON profile object into one BlogUser, copying twenty-four string fields from
 * upper-case keys that match the field names. The stream overload reads the body into a string for
 * the string overload, and the object overload returns null. No query or operation data is used.
 */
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
		BlogUser user = new BlogUser();
		try {
			// All keys are required and are read in order with getString. The first missing key
			// stops parsing, so the fields before it are set and every field after it keeps
			// BlogUser's default. For example, if TEL is absent, blogName through postcode are
			// filled, and tel onward are not.
			JSONObject rootJb = new JSONObject(str);

			user.blogName = rootJb.getString("BLOGNAME");
			user.name = rootJb.getString("NAME");
			user.blogUrl = rootJb.getString("BLOGURL");
			user.photoUrl = rootJb.getString("PHOTOURL");
			user.blogHayig = rootJb.getString("BLOGHAYIG");
			user.birthday = rootJb.getString("BIRTHDAY");
			user.company = rootJb.getString("COMPANY");
			user.hometown = rootJb.getString("HOMETOWN");
			user.address = rootJb.getString("ADDRESS");
			user.postcode = rootJb.getString("POSTCODE");
			user.tel = rootJb.getString("TEL");
			user.interest = rootJb.getString("INTEREST");
			user.boljoo = rootJb.getString("BOLJOO");
			user.qq = rootJb.getString("QQ");
			user.msn = rootJb.getString("MSN");
			user.email = rootJb.getString("EMAIL");
			user.desire = rootJb.getString("DESIRE");
			user.faith = rootJb.getString("FAITH");
			user.likeHumun = rootJb.getString("LIKEHUMUN");
			user.maxim = rootJb.getString("MAXIM");
			user.likeMusic = rootJb.getString("LIKEMUSIC");
			user.likeBook = rootJb.getString("LIKEBOOK");
			user.likeSinger = rootJb.getString("LIKESINGER");
			user.sex = rootJb.getString("SEX");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A partly filled user is still returned when parsing fails
		return new HandledResult(null, null, user);
	}
}
