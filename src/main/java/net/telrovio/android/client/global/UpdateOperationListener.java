/*
 * Listens to the update download operation and passes its progress to the owning UpdateManager.
 * Each state change is forwarded to the manager's progressCallback and sets or clears its
 * downloading flag. When the download completes, it starts the system installer on the saved file.
 * The error, not-okay and result callbacks are empty, so state changes are the only signal used.
 */
package net.telrovio.android.client.global;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.alverel.httpoperation.HandledResult;
import com.alverel.httpoperation.OperationListener;

import java.io.IOException;

final class UpdateOperationListener
    implements OperationListener
{

    @Override
    public final void onError(long id, Bundle bundle, IOException e)
    {
    }

    @Override
    public final void onError(long id, Bundle bundle, Exception e)
    {
    }

    @Override
    public final void onNotOkay(long id, Bundle bundle, int statusCode, String response)
    {
    }

    @Override
    public final void onResult(long id, Bundle bundle, HandledResult result)
    {
    }

    @Override
    public final void onStateChanged(long id, Bundle bundle, int state, Object obj)
    {
        // With no progressCallback set, the whole block is skipped: downloading is not updated and
        // the installer is never started.
        if(updater.progressCallback != null) {
        	// getInt returns 0 for a missing key. For example, CURRENT in the state-1 bundle is 0,
        	// because FileDownloader stores it only after the first chunk.
        	int current = bundle.getInt("CURRENT");
        	int total = bundle.getInt("TOTAL");
        	updater.progressCallback.onProgress(state, current, total);
        	
	        switch (state)
	        {
	        // These codes, and the CURRENT, TOTAL and FILE_PATH keys, match the ones
	        // FileDownloader posts: 1 at start, 2 per chunk, 3 on error, 4 at end of stream.
	        case 1:
	          this.updater.downloading = true;
	          break;
	        case 2:
	          Log.e("update manager", "current:" + current + "total:" + total);
	          break;
	        case 3:
	          this.updater.downloading = false;
	          break;
	        case 4:
	          // Download finished: open the package installer.
	          this.updater.downloading = false;
	          String path = bundle.getString("FILE_PATH");
	          Intent intent = new Intent(Intent.ACTION_VIEW);
	          // NEW_TASK is required because the activity is started from the Application context
	          // rather than from an Activity.
	          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	          // The path is the absolute file path that FileDownloader stored under FILE_PATH.
	          Uri uri = Uri.parse("file://" + path);
	          intent.setDataAndType(uri, "application/vnd.android.package-archive");
	          TelrovioApplication.instance.startActivity(intent);
	        }
        }
    }

    UpdateOperationListener(UpdateManager manager)
    {
        updater = manager;
    }

    final UpdateManager updater;
}
