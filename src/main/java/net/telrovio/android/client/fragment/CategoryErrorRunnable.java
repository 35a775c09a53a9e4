package net.telrovio.android.client.fragment;

import net.telrovio.android.client.dialog.NetworkErrorDialogFragment;

/**
 * Shows the network error dialog. CategoryResultCallback runs it on a resumed fragment, else queues
 * it to run from CategoryFragment.onResume.
 */
final class CategoryErrorRunnable implements Runnable {
    final CategoryResultCallback callback;

    CategoryErrorRunnable(final CategoryResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        new NetworkErrorDialogFragment().show(this.callback.owner.getFragmentManager(), "NET_WORK_ERROR");
    }
}
