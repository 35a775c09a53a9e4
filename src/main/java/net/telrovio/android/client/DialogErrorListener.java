/*
 * Reports failed HTTP operations from an OperationListener. A non-OK response is logged with its
 * code, a general exception has its stack trace printed, and an IOException shows a network error
 * dialog on the activity given at construction. State changes are ignored.
 */
package net.telrovio.android.client;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.alverel.httpoperation.OperationListener;

import java.io.IOException;

import net.telrovio.android.client.dialog.NetworkErrorDialogFragment;

public abstract class DialogErrorListener implements OperationListener {
	FragmentActivity activity;
	
	public DialogErrorListener(FragmentActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Builds the Bundle to pass as an operation's extras, tagged with dialog_id 1024; each error
	 * callback reads that key with the same default.
	 */
	public static Bundle createDialogArgs(){
		Bundle args = new Bundle();
		args.putInt("dialog_id", 1024);
		return args;
	}
	
	@Override
	public void onNotOkay(long id, Bundle extras, int code, String msg) {
		Log.e("NOT OK","CODE" + code);
		extras.getInt("dialog_id", 1024);
	}
	
	@Override
	public void onError(long id, Bundle extras, Exception e) {
		e.printStackTrace();
		extras.getInt("dialog_id", 1024);
	}
	
	@Override
	public void onError(long id, Bundle extras, IOException e){
		extras.getInt("dialog_id", 1024);
		// The dialog is added through the activity's support fragment manager under the tag
		// NET_WORK_ERROR.
		new NetworkErrorDialogFragment().show(activity.getSupportFragmentManager(), "NET_WORK_ERROR");
	}
	
	@Override
	public void onStateChanged(long id, Bundle extras, int state,Object obj) {
		
	}
}
