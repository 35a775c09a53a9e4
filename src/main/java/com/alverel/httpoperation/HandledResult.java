/*
 * Carries a handler's parsed output; the no-argument constructor starts with an empty bundle and
 * list, and the other stores its arguments as given.
 */
package com.alverel.httpoperation;

import android.os.Bundle;

import java.util.ArrayList;

public class HandledResult {
	public Bundle extras;
	public ArrayList results;
	public Object obj;

	public HandledResult() {
		extras = new Bundle();
		results = new ArrayList();
	}

	public HandledResult(Bundle extras, ArrayList list, Object obj) {
		this.extras = extras;
		this.results = list;
		this.obj = obj;
	}

}
