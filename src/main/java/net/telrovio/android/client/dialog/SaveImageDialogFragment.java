/*
 * Dialog that writes a bitmap as a JPEG into a directory under a name the user can edit. setBitmap
 * and setDirectory must be called before the save button is pressed. onCreateView must have run so
 * that the name field exists. The save button calls saveBitmap and acts on its result.
 */
package net.telrovio.android.client.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import net.telrovio.android.client.R;

public final class SaveImageDialogFragment extends DialogFragment
	{
		EditText fileNameEdit;
		
		Bitmap bitmap;
		
		File directory;
		
		public final void setBitmap(Bitmap bitmap)
		{
			this.bitmap = bitmap;
		}
		
		public final void setDirectory(File directory)
		{
			this.directory = directory;
		}
		
		/**
		 * Returns true when opening and flushing the file threw nothing. An empty name returns
		 * false, and so does an I/O failure, after its trace is printed.
		 */
		final boolean saveBitmap()
		{
			String fileName = fileNameEdit.getText().toString();
			
			
			if (! TextUtils.isEmpty(fileName))
			{
				// The extension is appended, so the name "scan" becomes "scan.jpg" inside the
				// directory.
				File file = new File(directory, fileName + ".jpg");
				
				FileOutputStream out = null;

				try 
				{

					out = new FileOutputStream(file);

					// Quality 100 is the JPEG maximum.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

					out.flush();

					return true;
				} 
				catch (FileNotFoundException e) 
				{
					e.printStackTrace();
				}
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				finally
				{
					// The stream is closed on every path that opened it, including the early
					// return of true.
					if (out != null)
					{
						try 
						{
							out.close();
						} 
						catch (IOException e) 
						{
							e.printStackTrace();
						}
					}
				}
			}
			
			return false;
		}


		@Override
		public final View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState)
		{

			
			View layout = inflater.inflate(R.layout.dialog_save, null);
			
			layout.findViewById(R.id.cancel_button).setOnClickListener(new CancelClickListener(this));

			layout.findViewById(R.id.okay_button).setOnClickListener(new SaveClickListener(this));
			
			fileNameEdit = (EditText) layout.findViewById(R.id.filename_edit);
			
			 Calendar cal = Calendar.getInstance();
			
			// Date and time fields are joined unpadded, so each single-digit value adds only one
			// digit. Calendar months start at 0, hence the +1.
			fileNameEdit.setText("exampleapp" + cal.get(Calendar.YEAR) + (cal.get(Calendar.MONTH) + 1) + cal.get(Calendar.DAY_OF_MONTH) + cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE) + cal.get(Calendar.SECOND));
			
			return layout;
		}
	}
