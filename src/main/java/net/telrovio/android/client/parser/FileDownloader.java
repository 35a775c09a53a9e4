/*
 * Writes a streamed body to telrovio.apk in the app's private files directory and reports progress
 * through updateState on the operation. It posts 1 with TOTAL and FILE_PATH before reading, 2 with
 * the running CURRENT after each chunk, 4 at end of stream, and 3 with the exception on failure.
 * Only the stream overload does any work; the others return null.
 */
package net.telrovio.android.client.parser;

import android.content.Context;
import android.os.Bundle;

import com.alverel.httpoperation.AbstractOperation;
import com.alverel.httpoperation.Handleable;
import com.alverel.httpoperation.HandledResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.telrovio.android.client.global.TelrovioApplication;

public class FileDownloader
  implements Handleable
{
  public FileDownloader()
  {
  }

  @Override
  public HandledResult handle(InputStream inputstream, Bundle bundle, AbstractOperation abstractoperation)
  {
	  // getFileStreamPath names the same file that openFileOutput writes, and its path is what
	  // gets reported as FILE_PATH.
	  File file = TelrovioApplication.instance.getFileStreamPath("telrovio.apk");
		FileOutputStream fos = null;
		Bundle extras = new Bundle();
		try {
			// World-readable mode lets other apps open the written file.
			fos = TelrovioApplication.instance.openFileOutput("telrovio.apk", Context.MODE_WORLD_READABLE);
			int count=0, downloaded=0;
			byte[] buf = new byte[20480];
			// The content length is cast to int. For example, a 5242880-byte body reports TOTAL
			// 5242880.
			extras.putInt("TOTAL", (int)abstractoperation.getContentLength());
			extras.putString("FILE_PATH", file.getAbsolutePath());
			abstractoperation.updateState(1, extras, null);
			while(true) {
				count = inputstream.read(buf);
				if(count == -1){
					abstractoperation.updateState(4, extras, null);
					fos.flush();
					fos.close();
					break;
				}
				
				// For a 50000-byte body that arrives in full 20480-byte reads, CURRENT goes 20480,
				// 40960, 50000 with a state 2 each time, then state 4 follows when read returns
				// -1.
				downloaded+=count;
				extras.putInt("CURRENT", downloaded);
				fos.write(buf, 0, count);
				abstractoperation.updateState(2, extras, null);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// The error is reported only through state 3. Execution still reaches the finally
			// block and the returned HandledResult, so the caller sees no exception.
			abstractoperation.updateState(3, extras, e);
		} catch (IOException e) {
			e.printStackTrace();
			abstractoperation.updateState(3, extras, e);
		}  finally {
			// Closes the stream after an error; on the normal path it was already closed inside
			// the loop.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	  // The same empty result is returned on success and on failure.
	  return new HandledResult();
  }

  @Override
  public HandledResult handle(String s, Bundle bundle, AbstractOperation abstractoperation)
  {
    return null;
  }

  @Override
  public HandledResult handle(Object obj, Bundle b, AbstractOperation abstractoperation)
  {
    return null;
  }

  @Override
  public int getContentType()
  {
    return 2;
  }
}
