/*
 * Shows a poster image and a horizontal, paged list of recommended articles. loadPage posts a
 * request for 20 articles per page. Its RecommendedArticlesCallback fills articleAdapter and
 * posterData and loads the author image. ArticleItemClickListener requests further pages, and
 * PosterClickListener opens the poster. posterData outlives the view, so a recreated view is
 * filled from it without a new request. PosterLayoutListener sizes the poster from a sample image
 * until RecommendedPosterImageListener resizes it to the real image.
 */
package net.telrovio.android.client.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alverel.httpoperation.OperationDispatcher;
import com.alverel.httpoperation.PostOperation;
import com.alverel.widget.HorizontalListView;

import net.telrovio.android.client.DialogErrorListener;
import net.telrovio.android.client.R;
import net.telrovio.android.client.adapter.PagedLineAdapter;
import net.telrovio.android.client.bean.FeedPage;
import net.telrovio.android.client.dialog.LoadingDialogFragment;
import net.telrovio.android.client.parser.RecommendArticlesParser;
import net.telrovio.android.client.util.DialogHelper;
import net.telrovio.android.client.util.ImageCallback;
import net.telrovio.android.client.util.ImageLoader;

public final class RecommendedArticlesFragment extends Fragment implements ReloadCallback {
    private LoadingDialogFragment loadingDialog;
    private HorizontalListView articleList;
    PagedLineAdapter articleAdapter;
    FeedPage posterData;
    ImageView posterView;
    View rootView;
    private ImageCallback imageListener;
    ImageLoader imageLoader;
    /**
     * False until PosterLayoutListener has sized the poster for the current view. onCreateView
     * resets it.
     */
    boolean posterSized;
    Handler handler;
    private AdapterView.OnItemClickListener articleClickListener;
    private DialogErrorListener resultCallback;
    private View.OnClickListener posterClickListener;

    /**
     * The listeners and image loader are built here, before any view exists. The result callback
     * is built later in onCreateView, together with the activity.
     */
    public RecommendedArticlesFragment() {
        this.imageListener = new RecommendedPosterImageListener(this);
        this.imageLoader = new ImageLoader(this.imageListener);
        this.posterSized = false;
        this.handler = new Handler();
        this.articleClickListener = new ArticleItemClickListener(this);
        this.posterClickListener = new PosterClickListener(this);
    }

    final View findView(final int id) {
        return this.rootView.findViewById(id);
    }

    final void loadPage(final int page, final boolean firstTime) {
        // The pageSize of 20 must match the 20 that ArticleItemClickListener divides by to pick
        // the next page.
        final String url = "http://phone.portal.example/poster/poster!articleList.action?page=" + page + "&pageSize=20";
        final PostOperation operation = new PostOperation(0, url, RecommendArticlesParser.class, this.resultCallback);
        operation.addHeader("telrovioPhoneClient", "1");
        final Bundle dialogArgs = DialogErrorListener.createDialogArgs();
        // Read back by RecommendedArticlesCallback to choose between replacing and appending.
        dialogArgs.putBoolean("firstTime", firstTime);
        operation.setExtras(dialogArgs);
        // Only first loads show the loading dialog. Next-page loads run without one.
        if (firstTime) {
            DialogHelper.showDialog(this.getFragmentManager(), this.loadingDialog, "loading");
        }
        OperationDispatcher.getInstance().request(operation);
    }

    public final void onFinished() {
        this.loadPage(1, true);
    }

    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Reset on every call, including for a reused view, so the still-registered
        // PosterLayoutListener sizes the poster again.
        this.posterSized = false;
        // A kept view is detached from its old parent and returned as it is, keeping its adapter
        // and listeners.
        if (this.rootView != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
            return this.rootView;
        }
        this.rootView = layoutInflater.inflate(R.layout.recommended_articles, null);
        this.resultCallback = new RecommendedArticlesCallback(this, this.getActivity());
        this.loadingDialog = new LoadingDialogFragment();
        this.posterView = (ImageView) this.findView(R.id.poster_imageview);
        this.posterView.setOnClickListener(this.posterClickListener);
        this.articleList = (HorizontalListView) this.findView(R.id.article_title_list);
        this.articleAdapter = new PagedLineAdapter(this.getActivity());
        this.articleList.setListAdapter(this.articleAdapter);
        this.articleList.setOnItemClickListener(this.articleClickListener);
        // With no saved page, the first page is requested. Otherwise the saved items and author
        // image are shown again.
        if (this.posterData == null) {
            this.loadPage(1, true);
        } else {
            this.articleAdapter.replaceItems(this.posterData.items, this.posterData.total);
            this.imageLoader.load(this.posterData.author.imageUrl, 0, this.posterView);
        }
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new PosterLayoutListener(this));
        return this.rootView;
    }

    public final void onResume() {
        super.onResume();
    }
}
