/*
 * Sends the collected name-value pairs as a URL-encoded form POST and handles the response the
 * same way as the GET operation. A non-200 status goes to onNotOkay, and a 200 is parsed and sent
 * to onResult, or cached when the listener is gone. Unlike the GET path, it does not set
 * contentLength.
 */
package com.alverel.httpoperation;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class PostOperation extends AbstractOperation {

	private DefaultHttpClient mClient;
	private List params = new ArrayList();

	/**
	 * The int id widens to the long that the base class keeps.
	 */
	public PostOperation(int id, String url, Class handlerClass,
			OperationListener callback) {
		super(id, url, handlerClass, callback);
	}

	public void addBasicNameValuePairs(String key, String value) {
		params.add(new BasicNameValuePair(key, value));
	}

	public void addNameValuePair(NameValuePair pair) {
		params.add(pair);
	}

	public void addNameValuePairs(Collection pairs) {
		params.addAll(pairs);
	}

	public DefaultHttpClient getHttpClient() {
		return this.mClient;
	}

	@Override
	protected void handleOperation() {
		if (mClient == null) {
			mClient = new DefaultHttpClient();
		}
		HttpResponse res = null;
		HttpPost httpPost = null;
		UrlEncodedFormEntity entity;
		try {
			httpPost = new HttpPost(url);
			// Encodes with mEncoding, UTF-8 by default. An unknown charset name throws
			// UnsupportedEncodingException, an IOException, which goes to the IOException error
			// path.
			entity = new UrlEncodedFormEntity(params, mEncoding);
			if (headers != null) {
				for (BasicNameValuePair pair : (List<BasicNameValuePair>) headers) {
					httpPost.addHeader(pair.getName(), pair.getValue());
				}
			}
			httpPost.setEntity(entity);
			res = mClient.execute(httpPost);
			int statusCode = res.getStatusLine().getStatusCode();
			if (statusCode != HttpURLConnection.HTTP_OK) {
				if (getOperationListener() != null) {
					sendNotOkayMsg(statusCode,EntityUtils.toString(res.getEntity()));
				}
			} else {
				Handleable handler = (Handleable) mHandlerClass.newInstance();
				InputStream is = null;
				String bodyStr = null;
				// 1: string body, 2: stream body, anything else is not supported
				if (handler.getContentType() == 1) {
					bodyStr = EntityUtils.toString(res.getEntity());
				} else if (handler.getContentType() == 2) {
					is = res.getEntity().getContent();
				} else {
					// Reached for any content type other than 1 or 2, before the body is read; the
					// finally block still consumes the entity.
					throw new NotImplementedException("");
				}
				// The body is parsed only when both cacheKey and cacher are set; otherwise the
				// response is read and dropped.
				if (getOperationListener() == null) {
					// background load
					System.out.println("activity null");
					if (cacheKey != null && cacher != null) {
						HandledResult result = parse(bodyStr, is, null);
						cacher.cache(cacheKey, result);
					}
				} else {
					sendSuccessMsg(parse(bodyStr, is, null));
				}
				if (is != null) {
					is.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			sendExceptionMsg(e);
		} catch (Exception e) {
			sendExceptionMsg(e);
		} finally {
			// Gives the connection back to the client however the response was left.
			if (res != null) {
				EntityUtils.consumeQuietly(res.getEntity());
			}
		}
	}

	public void setHttpClient(DefaultHttpClient client) {
		this.mClient = client;
	}

	/**
	 * Replaces the list outright, dropping pairs added earlier; pairs added afterwards go into the
	 * given list.
	 */
	public void setParamList(List paramList) {
		this.params = paramList;
	}
}
