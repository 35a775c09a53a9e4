package net.telrovio.android.client.global;

import android.os.Bundle;

import com.alverel.httpoperation.GetOperation;
import com.alverel.httpoperation.OperationDispatcher;
import com.alverel.httpoperation.OperationListener;

import net.telrovio.android.client.parser.FileDownloader;

/**
 * Downloads the new package into telrovio.apk. UpdateOperationListener reports the progress to
 * progressCallback and opens the installer at the end.
 */
public final class UpdateManager
{
	private static UpdateManager instance;

	public ProgressCallback progressCallback = null;

	boolean downloading = false;

	// The operation holds its listener weakly, so the manager keeps it.
	private final OperationListener downloadListener = new UpdateOperationListener(this);

	public static synchronized UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	public void download(String url) {
		if (downloading) {
			return;
		}
		GetOperation operation = new GetOperation(0, url, FileDownloader.class, downloadListener);
		operation.setExtras(new Bundle());
		OperationDispatcher.getInstance().request(operation);
	}
}
