/*
 * Frameless, non-cancelable dialog that reports a network failure. Its single button finishes the
 * host activity, so acknowledging the error leaves the screen. ArticleListListener shows it on
 * every failed or non-OK request.
 */
package net.telrovio.android.client.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alverel.widget.MTextView;

import net.telrovio.android.client.R;
import net.telrovio.android.client.util.DensityUtil;

public final class NetworkErrorDialogFragment extends DialogFragment 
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

		setCancelable(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		View layout = inflater.inflate(R.layout.dialog_network_error, null);
		MTextView errorText = (MTextView) layout.findViewById(R.id.error_text);
		
		// The size is converted from 18 dp to pixels before it is passed to setTextSize.
		errorText.setTextSize(DensityUtil.dpToPx(18.0F));
		errorText.setText("");
		
		layout.findViewById(R.id.noted_button).setOnClickListener(new NetworkErrorClickListener(this));
		
		return layout;
		
	}
	
}
