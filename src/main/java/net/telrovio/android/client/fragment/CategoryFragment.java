/*
 * Shows the article category grid. On first view creation it uses the categories cached in
 * VersionCheckState, or else posts a list request whose CategoryResultCallback fills both the grid
 * and the cache. onFinished repeats that request behind a loading dialog. A network error that
 * arrives while the fragment is paused is stored in pendingAction and shown on the next onResume.
 */
package net.telrovio.android.client.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alverel.httpoperation.OperationDispatcher;
import com.alverel.httpoperation.PostOperation;

import net.telrovio.android.client.DialogErrorListener;
import net.telrovio.android.client.R;
import net.telrovio.android.client.adapter.TextListAdapter;
import net.telrovio.android.client.dialog.LoadingDialogFragment;
import net.telrovio.android.client.global.VersionCheckState;
import net.telrovio.android.client.parser.CategoryParser;

public final class CategoryFragment extends Fragment implements ReloadCallback {
    private GridView categoryGrid;
    private View rootView;
    /**
     * Package-visible so CategoryItemClickListener and CategoryResultCallback can read and fill
     * it.
     */
    TextListAdapter categoryAdapter;
    /**
     * Created with the view. onFinished shows it, and CategoryResultCallback dismisses it on a
     * result or an error.
     */
    LoadingDialogFragment loadingDialog;
    private DialogErrorListener resultCallback;
    /**
     * Set by CategoryResultCallback on an error while not resumed, then run and cleared in onResume.
     */
    Runnable pendingAction;

    public CategoryFragment() {
        this.resultCallback = new CategoryResultCallback(this, this.getActivity());
        this.pendingAction = null;
    }

    @Override
    public final void onFinished() {
        final PostOperation operation = new PostOperation(0, "http://phone.portal.example/home/articleType!list.action?", CategoryParser.class, this.resultCallback);
        operation.addHeader("telrovioPhoneClient", "1");
        operation.setExtras(DialogErrorListener.createDialogArgs());
        // Skips show when the dialog is already resumed, so a repeated request does not add it
        // twice.
        if (!this.loadingDialog.isResumed()) {
            this.loadingDialog.show(this.getFragmentManager(), "loading");
        }
        OperationDispatcher.getInstance().request(operation);
    }

    public final void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }

    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // A kept view is detached from its old parent and returned, so the grid and adapter
        // survive and no new request is made.
        if (this.rootView != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
            return this.rootView;
        }
        this.rootView = layoutInflater.inflate(R.layout.category, null);
        this.loadingDialog = new LoadingDialogFragment();
        this.categoryGrid = (GridView) this.rootView.findViewById(R.id.categories_gridview);
        this.categoryAdapter = new TextListAdapter(this.getActivity(), this.categoryGrid, false);
        this.categoryGrid.setAdapter(this.categoryAdapter);
        this.categoryGrid.setOnItemClickListener(new CategoryItemClickListener(this));
        // Categories are cached app-wide, so only the first fragment that needs them goes to the
        // network.
        if (VersionCheckState.getInstance().getCategories() == null) {
            this.onFinished();
        } else {
            this.categoryAdapter.setEntries(VersionCheckState.getInstance().getCategories());
        }
        return this.rootView;
    }

    public final void onResume() {
        super.onResume();
        // Cleared after running so the error dialog shows only once.
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }
}
