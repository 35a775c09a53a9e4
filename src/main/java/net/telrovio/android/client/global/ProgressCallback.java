/*
 * Callback that reports an operation's state code together with current and total counts.
 */
package net.telrovio.android.client.global;

public interface ProgressCallback
{

    void onProgress(int state, int current, int total);
}
