/*
 * Frameless dialog telling the user that no newer version exists. It is closed by its one button
 * or, being cancelable, by the back key.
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

public final class NoNewVersionDialogFragment extends DialogFragment 
{
	@Override
	public final void dismiss()
	{
		// Any exception from the base dismiss is printed and swallowed.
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

		setCancelable(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		View layout = inflater.inflate(R.layout.dialog_no_new_version, null);
		MTextView descText = (MTextView) layout.findViewById(R.id.desc_text);
		
		descText.setTextColorWhite();
		// Unlike the network error dialog, 36 is passed raw, without dp conversion.
		descText.setTextSize(36.0F);
		descText.setText("");
		
		layout.findViewById(R.id.noted_button).setOnClickListener(new NoNewVersionClickListener(this));
		
		return layout;
	}
	
	@Override
	public final int show(FragmentTransaction transaction, String tag)
	{
		// Adds and commits the transaction itself and returns 0, not the commit's id.
		transaction.add(this, tag);
		transaction.commit();
		
		return 0;
	}
	
}
