package com.alverel.httpoperation;

/**
 * Takes the result of an operation that has no listener, under the operation's cache key.
 */
public interface Cachable {

	void cache(String key, HandledResult result);
}
