/*
 * Handles taps in the folder list. Row 0 goes to the parent folder, a directory row opens that
 * directory, and a file row is ignored. The path label is updated after each move.
 */
package net.telrovio.android.client.fragment;

import android.view.View;
import android.widget.AdapterView;

final class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final FolderBrowserFragment folderBrowser;

    FolderItemClickListener(final FolderBrowserFragment folderBrowser) {
        this.folderBrowser = folderBrowser;
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        // Row 0 always means going up, whatever file the adapter holds there.
        if (position == 0) {
            this.folderBrowser.adapter.goUp();
            this.folderBrowser.updatePathText();
        } else if (this.folderBrowser.adapter.getFile(position).isDirectory()) {
            this.folderBrowser.adapter.setCurrentDir(this.folderBrowser.adapter.getFile(position));
            this.folderBrowser.updatePathText();
        }

    }
}
