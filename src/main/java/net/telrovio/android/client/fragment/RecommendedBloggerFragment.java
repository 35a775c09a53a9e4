/*
 * Shows a poster image and a horizontal list of recommended bloggers. loadBloggers posts one list
 * request whose RecommendedBloggerCallback fills bloggerAdapter, stores posterData and loads the
 * author image. BloggerLayoutListener first sizes the poster from a sample, and
 * BloggerImageListener then resizes it to the real image. The two click listeners open a blogger's
 * home or the poster display.
 */
package net.telrovio.android.client.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alverel.httpoperation.OperationDispatcher;
import com.alverel.httpoperation.PostOperation;
import com.alverel.widget.HorizontalListView;

import net.telrovio.android.client.DialogErrorListener;
import net.telrovio.android.client.R;
import net.telrovio.android.client.adapter.BloggerListAdapter;
import net.telrovio.android.client.bean.CommentPage;
import net.telrovio.android.client.dialog.LoadingDialogFragment;
import net.telrovio.android.client.parser.RecommendUserParser;
import net.telrovio.android.client.util.DialogHelper;
import net.telrovio.android.client.util.ImageCallback;
import net.telrovio.android.client.util.ImageLoader;

public final class RecommendedBloggerFragment extends Fragment implements ReloadCallback {
    private LoadingDialogFragment loadingDialog;
    private HorizontalListView bloggerList;
    ImageView posterView;
    BloggerListAdapter bloggerAdapter;
    View rootView;
    /**
     * Cleared on each onCreateView so BloggerLayoutListener sizes the poster once per view
     * creation.
     */
    boolean posterSized;
    private ImageCallback imageListener;
    ImageLoader imageLoader;
    /**
     * Null until the first response, and BloggerClickListener ignores taps until then.
     */
    CommentPage posterData;
    private DialogErrorListener resultCallback;

    public RecommendedBloggerFragment() {
        this.posterSized = false;
        this.imageListener = new BloggerImageListener(this);
        this.imageLoader = new ImageLoader(this.imageListener);
        this.posterData = null;
    }

    private View findView(final int id) {
        return this.rootView.findViewById(id);
    }

    /**
     * The loading dialog goes to the activity's support fragment manager, where
     * RecommendedBloggerCallback looks it up to dismiss it. This needs an attached activity.
     */
    private void loadBloggers(final boolean showDialog) {
        final PostOperation operation = new PostOperation(0, "http://phone.portal.example/poster/poster!blogList.action", RecommendUserParser.class, this.resultCallback);
        operation.addHeader("telrovioPhoneClient", "1");
        operation.setExtras(DialogErrorListener.createDialogArgs());
        if (showDialog) {
            DialogHelper.showDialog(this.getActivity().getSupportFragmentManager(), this.loadingDialog, "loading");
        }
        OperationDispatcher.getInstance().request(operation);
    }

    public final void onFinished() {
        // A reload shows the loading dialog, but the first load from onCreateView does not.
        this.loadBloggers(true);
    }

    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.posterSized = false;
        // A kept view is detached and returned without a new request, so its list stays as last
        // loaded.
        if (this.rootView != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
            return this.rootView;
        }
        this.rootView = layoutInflater.inflate(R.layout.recommended_blogger, null);
        this.resultCallback = new RecommendedBloggerCallback(this, this.getActivity());
        this.loadingDialog = new LoadingDialogFragment();
        this.posterView = (ImageView) this.findView(R.id.poster_imageview);
        this.bloggerList = (HorizontalListView) this.findView(R.id.blogger_list);
        this.bloggerAdapter = new BloggerListAdapter(this.bloggerList);
        this.bloggerList.setListAdapter(this.bloggerAdapter);
        this.bloggerList.setOnItemClickListener(new BloggerItemClickListener(this));
        this.posterView.setOnClickListener(new BloggerClickListener(this));
        // No saved page is restored here. The list is fetched whenever the view is first built.
        this.loadBloggers(false);
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new BloggerLayoutListener(this));
        return this.rootView;
    }
}
