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
    public final void onError(long l, Bundle bundle, IOException ioexception)
    {
    }

    @Override
    public final void onError(long l, Bundle bundle, Exception exception)
    {
    }

    @Override
    public final void onNotOkay(long l, Bundle bundle, int statusCode, String response)
    {
    }

    @Override
    public final void onResult(long l, Bundle bundle, HandledResult handledresult)
    {
    }

    @Override
    public final void onStateChanged(long l, Bundle bundle, int state, Object obj)
    {
        if(updater.progressCallback != null) {
        	int current = bundle.getInt("CURRENT");
        	int total = bundle.getInt("TOTAL");
        	updater.progressCallback.onProgress(state, current, total);
        	
	        switch (state)
	        {
	        case 1:
	          this.updater.downloading = true;
	          break;
	        case 2:
	          Log.e("update manager", "current:" + current + "total:" + total);
	          break;
	        case 3:
	        { this.updater.downloading = false; return;
	        }
	        case 4:
	          // Download finished: open the package installer.
	          this.updater.downloading = false;
	          String path1 = bundle.getString("FILE_PATH");
	          Intent localIntent1 = new Intent("android.intent.action.VIEW");
	          localIntent1.setFlags(268435456);
	          Uri localUri = Uri.parse("file://" + path1);
	          localIntent1.setDataAndType(localUri, "application/vnd.android.package-archive");
	          TelrovioApplication.instance.startActivity(localIntent1);
	        }
        }
    }

    UpdateOperationListener(UpdateManager manager)
    {
        updater = manager;
    }

    final UpdateManager updater;
}
