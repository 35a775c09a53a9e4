/*
 * Receives the recommended-blogger response posted by RecommendedBloggerFragment. A result
 * replaces the blogger list, stores the page in posterData and loads the author image into the
 * poster view. An error shows the network error dialog. Both outcomes dismiss the loading dialog,
 * which is looked up under the tag loading in the activity's support fragment manager.
 */
package net.telrovio.android.client.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alverel.httpoperation.HandledResult;

import java.io.IOException;

import net.telrovio.android.client.DialogErrorListener;
import net.telrovio.android.client.bean.CommentPage;
import net.telrovio.android.client.dialog.LoadingDialogFragment;
import net.telrovio.android.client.dialog.NetworkErrorDialogFragment;

final class RecommendedBloggerCallback extends DialogErrorListener {
    final RecommendedBloggerFragment owner;

    RecommendedBloggerCallback(final RecommendedBloggerFragment owner, final FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.owner = owner;
    }

    @Override
    public void onError(final long id, final Bundle bundle, final IOException e) {
        super.onError(id, bundle, e);
        // The loading dialog was added to the activity's fragment manager, so it is looked up
        // there. Skipped, like the error dialog, once the fragment is detached.
        if (this.owner.getFragmentManager() != null) {
            final LoadingDialogFragment loadingDialogFragment = (LoadingDialogFragment) this.owner.getActivity().getSupportFragmentManager().findFragmentByTag("loading");
            if (loadingDialogFragment != null) {
                loadingDialogFragment.dismiss();
            }
            new NetworkErrorDialogFragment().show(this.owner.getFragmentManager(), "NET_WORK_ERROR");
        }
    }

    @Override
    public void onResult(final long id, final Bundle bundle, final HandledResult handledResult) {
        // A null result is ignored, and the loading dialog stays up.
        if (handledResult != null) {
            final CommentPage page = (CommentPage) handledResult.obj;
            // Each response replaces the whole list. The page is kept in posterData for the poster
            // click.
            this.owner.bloggerAdapter.setBloggers(page.items);
            this.owner.posterData = page;
            // BloggerImageListener receives this image and resizes the poster to its ratio.
            this.owner.imageLoader.load(page.author.imageUrl, 0, this.owner.posterView);
            // The first load from onCreateView shows no dialog, so the lookup may find none, and
            // the null check covers that case.
            if (this.owner.getFragmentManager() != null) {
                final LoadingDialogFragment loadingDialogFragment = (LoadingDialogFragment) this.owner.getActivity().getSupportFragmentManager().findFragmentByTag("loading");
                if (loadingDialogFragment != null) {
                    loadingDialogFragment.dismiss();
                }
            }
        }
    }
}
