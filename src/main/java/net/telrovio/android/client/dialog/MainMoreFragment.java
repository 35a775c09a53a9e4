/*
 * Popup menu fragment for MainActivity that routes four buttons through one click handler: font
 * size, about, version check and exit. It must be attached to a MainActivity, since the handler
 * casts the host to that type. After any click, matched or not, the handler asks the activity to
 * hide the popup.
 */
package net.telrovio.android.client.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.telrovio.android.client.R;
import net.telrovio.android.client.activity.AboutActivity;
import net.telrovio.android.client.activity.FontSizeSettingActivity;
import net.telrovio.android.client.activity.MainActivity;

public final class MainMoreFragment extends Fragment implements View.OnClickListener
{
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View layout = inflater.inflate(R.layout.dialog_main_more, null);
		
		layout.findViewById(R.id.font_button).setOnClickListener(this);
		layout.findViewById(R.id.about_button).setOnClickListener(this);
		layout.findViewById(R.id.new_version_button).setOnClickListener(this);
		layout.findViewById(R.id.exit_button).setOnClickListener(this);
		
		return layout;
		
	}
	
	@Override
	public final void onClick(View v) 
	{
		int id = v.getId();
		MainActivity activity = (MainActivity) getActivity();
		switch (id) 
		{
			case R.id.font_button:
				activity.startActivity(new Intent(getActivity(), FontSizeSettingActivity.class));

				break;
	
			case R.id.about_button:
				activity.startActivity(new Intent(getActivity(), AboutActivity.class));

				break;
				
			case R.id.new_version_button:				
				// Passes false to the activity's version check instead of opening a screen.
				activity.checkVersion(false);				
				break;	
		
			case R.id.exit_button:
				activity.finish();
				
				break;	
		}
		
		// Runs even after the exit button's finish call.
		activity.hidePopup();
	}
}
