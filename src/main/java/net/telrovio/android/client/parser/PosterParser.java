/*
 * Parses a poster response into an Author, copying ID into name and CONTENT into homeUrl. The
 * stream overload reads the body with StreamUtil and delegates to the string overload. The Object
 * overload returns null.
 */
package net.telrovio.android.client.parser;

import android.os.Bundle;

import com.alverel.httpoperation.AbstractOperation;
import com.alverel.httpoperation.Handleable;
import com.alverel.httpoperation.HandledResult;

import java.io.InputStream;

import net.telrovio.android.client.bean.Author;
import net.telrovio.android.client.util.StreamUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PosterParser implements Handleable
{

  public PosterParser()
  {
  }

  @Override
  public HandledResult handle(InputStream is, Bundle bundle, AbstractOperation abstractoperation)
  {
    return handle(StreamUtil.readStream(is), bundle, abstractoperation);
  }

  @Override
  public HandledResult handle(Object obj, Bundle bundle, AbstractOperation abstractoperation)
  {
    return null;
  }

  @Override
  public HandledResult handle(String body, Bundle bundle, AbstractOperation abstractoperation)
  {
    Author author = new Author();
    Bundle b = new Bundle();
    try {
    	// On a JSONException the Author is still returned, with only the fields read before the
    	// error set.
    	JSONObject json = new JSONObject(body);
    	author.name = json.getString("ID");
    	author.homeUrl = json.getString("CONTENT");
    } catch (JSONException e) {
    	e.printStackTrace();
    }
    
    // The returned Bundle is new and empty, and the caller's bundle is left untouched.
    return new HandledResult(b, null, author);
  }

  @Override
  public int getContentType()
  {
    return 2;
  }
}
