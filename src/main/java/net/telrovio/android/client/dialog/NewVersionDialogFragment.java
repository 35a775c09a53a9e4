/*
 * Dialog announcing a new version, built from a VersionBean passed as the "version" parcelable
 * argument. Its forceUpdate flag drives behaviour here and in both button listeners. A forced
 * update makes the dialog non-cancelable, "later" finishes the activity, and upgrade leaves the
 * dialog open.
 */
package net.telrovio.android.client.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alverel.widget.MTextView;

import net.telrovio.android.client.R;
import net.telrovio.android.client.bean.VersionBean;

public final class NewVersionDialogFragment extends DialogFragment 
{
	/**
	 * Read from the arguments in onCreate and again in onCreateView; both listeners read it from
	 * this field.
	 */
	VersionBean version;
	
	@Override
	public final void dismiss()
	{
		try
		{
			super.dismiss();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
		
		// The arguments must carry the "version" parcelable before the dialog is created.
		version = getArguments().getParcelable("version");
		if (version.forceUpdate)
		{
			setCancelable(false);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		View layout = inflater.inflate(R.layout.dialog_new_version, null);
		MTextView descText = (MTextView) layout.findViewById(R.id.desc_text);
		
		descText.setTextColorWhite();
		
		version = getArguments().getParcelable("version");
		
		descText.setTextSize(36.0F);
		descText.setText("");
		
		layout.findViewById(R.id.upgrade_button).setOnClickListener(new UpgradeClickListener(this));
		layout.findViewById(R.id.cancle_button).setOnClickListener(new LaterClickListener(this));
		
		
		return layout;
	}
	
	@Override
	public final int show(FragmentTransaction transaction, String tag)
	{
		// Adds and commits the transaction itself and returns 0 rather than the commit's id.
		transaction.add(this, tag);
		transaction.commit();
		
		return 0;
	}
	
}
