/*
 * Lists one directory's contents for browsing, with external storage as the upper bound for goUp.
 * Row 0 is a back row and rows 1..n map to the sorted files, drawn with folder or file icons.
 * setCurrentDir must run before goUp, since currentDir starts null.
 */
package net.telrovio.android.client.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alverel.widget.FontIcon;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.telrovio.android.client.R;
import net.telrovio.android.client.global.TelrovioApplication;

public final class FileBrowserAdapter extends BaseAdapter {
	File currentDir = null;
	File rootDir = Environment.getExternalStorageDirectory(); 
	List files = new ArrayList();
	
	Drawable folderIcon;
	Drawable backIcon;
	Drawable fileIcon;
	
	/**
	 * One FontIcon is reused: its color is set once, then toDrawable is called after each
	 * setIconName.
	 */
	public FileBrowserAdapter(){
		FontIcon icon = new FontIcon();
		icon.setIconName("icon_folder_closed");
		icon.setColor(Color.rgb(62, 62, 62));
		folderIcon = icon.toDrawable();
		icon.setIconName("icon_back");
		backIcon = icon.toDrawable();
		icon.setIconName("icon_file");
		fileIcon = icon.toDrawable();
	}
	
	public final File getCurrentDir(){
		return currentDir;
	}
	
	// position 0 is the "back" row, so files are shifted by one
	public final File getFile(int index){
		return (File)files.get(index - 1);
	}
	
	public final void setCurrentDir(File dir) {
		this.currentDir = dir;
		// listFiles returns null when dir is not a readable directory; the list then stays empty
		// and only the back row shows.
		File[] fs = currentDir.listFiles();
		files.clear();
		if (fs != null) {
			for (File f : fs) {
				files.add(f);
			}
			// File's natural order compares path names, so folders and files are interleaved
			// alphabetically.
			Collections.sort(files);
		}
		notifyDataSetChanged();
	}
	
	public final boolean goUp() {
		boolean result = false;
		// At rootDir this returns false and leaves the listing unchanged.
		if (!currentDir.equals(rootDir)) {
			result = true;
			setCurrentDir(currentDir.getParentFile());
		}
		return result;
	}
	
	@Override
	public final int getCount() {
		return files == null ? 1 : files.size() + 1;
	}

	@Override
	public final Object getItem(int position) {
		// Positions map through getFile, so position 1 yields files.get(0).
		return getFile(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(TelrovioApplication.instance).inflate(R.layout.list_item_folder, null);
			((TextView) convertView.findViewById(R.id.folder_textview)).setTextColor(Color.rgb(32, 32, 32));
		}
		final TextView folderTextView = (TextView) convertView.findViewById(R.id.folder_textview);
		ImageView fileTypeImage = (ImageView) convertView
				.findViewById(R.id.file_type_image);
		fileTypeImage.setImageDrawable(folderIcon);
		// Example: a directory with two entries gives a count of 3, and position 2 shows
		// files.get(1).
		if (position == 0) {
			fileTypeImage.setImageDrawable(backIcon);
			folderTextView.setText("<--back");
		} else {
			File file = (File) files.get(position - 1);

			if (file.isDirectory()) {
				fileTypeImage.setImageDrawable(folderIcon);
			} else {
				fileTypeImage.setImageDrawable(fileIcon);
			}
			folderTextView.setText(file.getName());
		}
		return convertView;
	}
}
