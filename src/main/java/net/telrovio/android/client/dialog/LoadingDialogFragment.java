/*
 * Frameless, non-cancelable loading dialog that the user leaves through the close button or a
 * press in its top-right corner. Both routes dismiss it and then call the optional
 * DismissCallback.
 */
package net.telrovio.android.client.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.telrovio.android.client.R;

public final class LoadingDialogFragment extends DialogFragment
{
	
	/**
	 * Side of the corner close area in dp; CloseTouchListener converts it to pixels.
	 */
	int closeAreaSize = 60;
	
	DismissCallback listener = null;
	
	public final void setListener(DismissCallback listener)
	{		
		this.listener = listener;
	}
	
	@Override
	public final void dismiss()
	{
		// Any exception from the base dismiss is printed and swallowed, so callers need not check
		// the dialog's state first.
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

		setCancelable(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		View layout = inflater.inflate(R.layout.dialog_loading, null);
		
		layout.setOnTouchListener(new CloseTouchListener(this, layout));
		
		layout.findViewById(R.id.close_button).setOnClickListener(new CloseClickListener(this));
		return layout;
	}
	
}
