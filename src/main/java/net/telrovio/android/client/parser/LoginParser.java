/*
 * Parses a login response into a PhotoInfo holder. The stream overload reads the body line by line
 * into one string, closes both readers, and then delegates to the string overload. The Object
 * overload returns null.
 */
package net.telrovio.android.client.parser;

import android.os.Bundle;

import com.alverel.httpoperation.AbstractOperation;
import com.alverel.httpoperation.Handleable;
import com.alverel.httpoperation.HandledResult;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.telrovio.android.client.bean.PhotoInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginParser implements Handleable
{

	@Override
	public HandledResult handle(InputStream is, Bundle bundle,
			AbstractOperation abstractoperation) {
		InputStreamReader isr = null;
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			// No charset is passed, so the platform default is used.
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			// readLine drops line breaks, so the lines are joined with nothing between them; JSON
			// does not need them.
			while((line = br.readLine()) != null){
				sb.append(line);
			}
		} catch (Exception e) {
			// A read error keeps whatever text was read so far, and that partial text is still
			// parsed.
			e.printStackTrace();
		} finally {
			if(br!=null){
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(isr!=null){
				try {
					isr.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return handle(sb.toString(), bundle, abstractoperation);
	}

	@Override
	public HandledResult handle(Object obj, Bundle bundle,
			AbstractOperation abstractoperation) {
		return null;
	}

	@Override
	public HandledResult handle(String body, Bundle bundle,
			AbstractOperation abstractoperation) {
		PhotoInfo info = new PhotoInfo();
		try {
			JSONObject json = new JSONObject(body);
			// LOGIN goes into title, NAME into url, BLOGURL into thumbUrl, and the numeric
			// WRONGNUM into count.
			info.title = json.getString("LOGIN");
			info.url = json.getString("NAME");
			info.thumbUrl = json.getString("BLOGURL");
			info.count = json.getInt("WRONGNUM");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A result is returned even after a parse failure. Fields read before the failing key are
		// kept and the rest keep their defaults. For example, a body without BLOGURL leaves title
		// and url set, with thumbUrl and count unset.
		return new HandledResult(null, null, info);
	}

	@Override
	public int getContentType() {
		return 2;
	}

}
