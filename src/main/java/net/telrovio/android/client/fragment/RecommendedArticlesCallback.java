/*
 * Receives the recommended-article responses posted by RecommendedArticlesFragment.loadPage. A
 * result stores the page as posterData, starts loading the author image into the poster, and
 * replaces or extends the list according to the request's firstTime flag. Both a result and an
 * error close the loading dialog found under the tag loading, and an error also shows the network
 * error dialog.
 */
package net.telrovio.android.client.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alverel.httpoperation.HandledResult;

import java.io.IOException;

import net.telrovio.android.client.DialogErrorListener;
import net.telrovio.android.client.bean.FeedPage;
import net.telrovio.android.client.dialog.LoadingDialogFragment;
import net.telrovio.android.client.dialog.NetworkErrorDialogFragment;

final class RecommendedArticlesCallback extends DialogErrorListener {
    final RecommendedArticlesFragment owner;

    RecommendedArticlesCallback(final RecommendedArticlesFragment owner, final FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.owner = owner;
    }

    @Override
    public void onError(final long id, final Bundle bundle, final IOException e) {
        // After the base handling, close the loading dialog if one is showing, then show the
        // network error dialog. A detached fragment has no manager for either.
        super.onError(id, bundle, e);
        if (this.owner.getFragmentManager() != null) {
            final LoadingDialogFragment loadingDialogFragment = (LoadingDialogFragment) this.owner.getFragmentManager().findFragmentByTag("loading");
            if (loadingDialogFragment != null) {
                loadingDialogFragment.dismiss();
            }
            new NetworkErrorDialogFragment().show(this.owner.getFragmentManager(), "NET_WORK_ERROR");
        }
    }

    @Override
    public void onResult(final long id, final Bundle bundle, final HandledResult handledResult) {
        // A null result changes nothing, and the loading dialog stays up.
        if (handledResult != null) {
            // firstTime comes from the extras that loadPage put on the request. It is true for
            // page 1 from onCreateView or onFinished, and false for a next-page tap.
            final boolean firstTime = bundle.getBoolean("firstTime");
            final FeedPage page = (FeedPage) handledResult.obj;
            this.owner.posterData = page;
            this.owner.imageLoader.load(page.author.imageUrl, 0, this.owner.posterView);
            if (firstTime) {
                this.owner.articleAdapter.replaceItems(page.items, page.total);
            } else {
                this.owner.articleAdapter.appendItems(page.items, page.total);
            }
            // posterData takes the adapter's current list, so the items that onCreateView restores
            // match what the adapter held.
            this.owner.posterData.items = this.owner.articleAdapter.getItems();
            if (this.owner.getFragmentManager() != null) {
                final LoadingDialogFragment loadingDialogFragment = (LoadingDialogFragment) this.owner.getFragmentManager().findFragmentByTag("loading");
                if (loadingDialogFragment != null) {
                    loadingDialogFragment.dismiss();
                }
            }
        }
    }
}
