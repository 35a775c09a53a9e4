package com.alverel.httpoperation;

import android.os.Bundle;

import java.io.InputStream;

/**
 * Turns a response body into a HandledResult. getContentType tells the operation how to read the
 * body: 1 as a string, 2 as a stream, 3 not supported.
 */
public interface Handleable {

	int getContentType();

	HandledResult handle(InputStream is, Bundle extras, AbstractOperation operation);

	HandledResult handle(String body, Bundle extras, AbstractOperation operation);

	HandledResult handle(Object obj, Bundle extras, AbstractOperation operation);
}
