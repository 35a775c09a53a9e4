/*
 * Browses folders on external storage with a FileBrowserAdapter, starting at the external storage
 * root and showing the current absolute path in a text view. FolderItemClickListener and goUp move
 * through the tree. Each move is followed by updatePathText so the label matches the adapter.
 */
package net.telrovio.android.client.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import net.telrovio.android.client.R;
import net.telrovio.android.client.adapter.FileBrowserAdapter;
import net.telrovio.android.client.global.TelrovioApplication;

public class FolderBrowserFragment extends Fragment implements ReloadCallback {
	private View rootView;
	private ListView listView;
	FileBrowserAdapter adapter = null;
	private TextView pathText = null;

	@Override
	public final void onFinished() {
		// Setting the current directory to itself lists it again, picking up files added or
		// removed since.
		this.adapter.setCurrentDir(this.adapter.getCurrentDir());
	}

	public final void updatePathText() {
		pathText.setText(adapter.getCurrentDir().getAbsolutePath());
	}

	/**
	 * Returns whatever the adapter's goUp reports, and refreshes the label in either case.
	 */
	public final boolean goUp() {
		boolean result = adapter.goUp();
		updatePathText();
		return result;

	}

	public final File getCurrentDirectory() {
		return adapter.getCurrentDir();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view and adapter are built once. Later calls return the same view, so the folder
		// being browsed is kept.
		if (rootView == null) {
			LayoutInflater factory = LayoutInflater.from(TelrovioApplication.instance);
			rootView = factory.inflate(R.layout.fragment_folder_browser, null);
			listView = (ListView) this.rootView.findViewById(R.id.folder_listview);
			adapter = new FileBrowserAdapter();
			adapter.setCurrentDir(Environment.getExternalStorageDirectory());
			listView.setAdapter(this.adapter);
			pathText = (TextView) rootView.findViewById(R.id.folder_path_text);
			listView.setOnItemClickListener(new FolderItemClickListener(this));
			this.updatePathText();
		} else {
			container.removeView(rootView);
		}

		return rootView;

	}

}
