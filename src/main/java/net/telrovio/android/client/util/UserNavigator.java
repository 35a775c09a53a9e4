/*
 * Opens the user detail screen or the user home screen from an activity, passing the blog URL as
 * the string extra "blog_url". The two methods differ only in the target activity class.
 */
package net.telrovio.android.client.util;

import android.app.Activity;
import android.content.Intent;

import net.telrovio.android.client.activity.UserDetailActivity;
import net.telrovio.android.client.activity.UserHomeActivity;

public final class UserNavigator {
	public static void openUserDetail(Activity a, String blogUrl) {
		Intent intent = new Intent(a, UserDetailActivity.class);
		intent.putExtra("blog_url", blogUrl);
		a.startActivity(intent);
	}

	public static void openUserHome(Activity a, String blogUrl) {
		Intent intent = new Intent(a, UserHomeActivity.class);
		intent.putExtra("blog_url", blogUrl);
		a.startActivity(intent);
	}
}
