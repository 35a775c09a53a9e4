/*
 * Declares one completion hook, onFinished, with no arguments and no result.
 */
package net.telrovio.android.client.fragment;

public interface ReloadCallback {
    void onFinished();
}
