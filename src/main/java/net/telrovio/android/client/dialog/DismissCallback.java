/*
 * Callback fired after the user closes the loading dialog.
 */
package net.telrovio.android.client.dialog;

public interface DismissCallback
{
	public void onDismissed();
}
