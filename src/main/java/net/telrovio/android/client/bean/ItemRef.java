/*
 * Mutable title and URL pair whose index stays at -1 until a caller sets it.
 */
package net.telrovio.android.client.bean;

public final class ItemRef {
	public int index = -1;
	public String title;
	public String url;
}
