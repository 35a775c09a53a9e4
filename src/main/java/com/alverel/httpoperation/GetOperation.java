/*
 * Performs an HTTP GET with the operation's headers and routes the response. A status other than
 * 200 goes to onNotOkay with the body as text. A 200 is parsed and sent to onResult, or cached
 * when the listener has been collected. Failures go to the error callbacks, and the entity is
 * consumed in finally whenever a response was received.
 */
package com.alverel.httpoperation;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class GetOperation extends AbstractOperation {

	public GetOperation(long id, String url, Class handlerClass,
			OperationListener callback) {
		super(id, url, handlerClass, callback);
	}

	private DefaultHttpClient mClient;

	public DefaultHttpClient getHttpClient() {
		return this.mClient;
	}

	@Override
	protected void handleOperation() {
		// A client set through setHttpClient, such as the dispatcher's shared one, is kept;
		// otherwise each operation makes its own.
		if (mClient == null) {
			mClient = new DefaultHttpClient();
		}
		HttpGet httpGet = null;
		HttpResponse res = null;
		try {
			httpGet = new HttpGet(url);
			if (headers != null) {
				for (BasicNameValuePair pair : (List<BasicNameValuePair>) headers) {
					httpGet.addHeader(pair.getName(),
							pair.getValue());
				}
			}
			res = mClient.execute(httpGet);
			HttpEntity entity = res.getEntity();
			contentLength = entity.getContentLength();

			int statusCode = res.getStatusLine().getStatusCode();
			// Only exactly 200 counts as success; a 201 or 204, for example, is reported through
			// sendNotOkayMsg with the body text.
			if (statusCode != HttpURLConnection.HTTP_OK) {
				if (getOperationListener() != null) {
					sendNotOkayMsg(statusCode,EntityUtils.toString(res.getEntity()));
				}
			} else {
				Handleable handler = (Handleable) mHandlerClass.newInstance();

				String bodyStr = null;

				InputStream is = null;
				// 1: string body, 2: stream body, 3: not supported
				if (handler.getContentType() == 1) {
					bodyStr = EntityUtils.toString(res.getEntity());
				} else if (handler.getContentType() == 2) {
					is = res.getEntity().getContent();
				} else if (handler.getContentType() == 3) {
					throw new NotImplementedException();
				}
				// A null listener means the caller is gone. The result is parsed and cached only
				// if both cacheKey and cacher are set, and the early return still runs the finally
				// block that consumes the entity.
				if (getOperationListener() == null) {
					// background load
					System.out.println("activity null");
					if (cacheKey == null || cacher == null) {
						return;
					}
					HandledResult result = parse(bodyStr, is, null);
					cacher.cache(cacheKey, result);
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

	@Override
	public String toString() {
		return "GetOperation []" + url;
	}

}
