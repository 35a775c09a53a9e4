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
	
	public static Bundle createDialogArgs(){
		Bundle d = new Bundle();
		d.putInt("dialog_id", 1024);
		return d;
	}
	
	@Override
	public void onNotOkay(long nid, Bundle userData, int result, String thisUrl) {
		Log.e("NOT OK","CODE" + result);
		userData.getInt("dialog_id", 1024);
	}
	
	@Override
	public void onError(long nid, Bundle userData, Exception e) {
		e.printStackTrace();
		userData.getInt("dialog_id", 1024);
	}
	
	@Override
	public void onError(long nid, Bundle userData, IOException e){
		userData.getInt("dialog_id", 1024);
		new NetworkErrorDialogFragment().show(activity.getSupportFragmentManager(), "NET_WORK_ERROR");
	}
	
	@Override
	public void onStateChanged(long nid, Bundle userData, int state_status_code,Object args) {
		
	}
}
