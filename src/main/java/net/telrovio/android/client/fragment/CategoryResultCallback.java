package net.telrovio.android.client.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.alverel.httpoperation.HandledResult;

import java.io.IOException;

import net.telrovio.android.client.DialogErrorListener;
import net.telrovio.android.client.global.VersionCheckState;

/**
 * Fills the category grid and the shared cache from the response.
 */
final class CategoryResultCallback extends DialogErrorListener {
    final CategoryFragment owner;

    CategoryResultCallback(final CategoryFragment owner, final FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.owner = owner;
    }

    @Override
    public void onError(final long id, final Bundle bundle, final IOException e) {
        // The error dialog shows now on a resumed fragment, else it is queued for its next
        // onResume.
        this.owner.loadingDialog.dismiss();
        if (this.owner.isResumed()) {
            new CategoryErrorRunnable(this).run();
        } else {
            this.owner.pendingAction = new CategoryErrorRunnable(this);
        }
    }

    @Override
    public void onResult(final long id, final Bundle bundle, final HandledResult handledResult) {
        // A null result only logs; the loading dialog closes either way.
        if (handledResult == null) {
            Log.e("null?", "wtf?");
        } else {
            this.owner.categoryAdapter.setEntries(handledResult.results);
            // Cached so later view creations skip the request.
            VersionCheckState.getInstance().setCategories(handledResult.results);
        }
        this.owner.loadingDialog.dismiss();
    }
}
