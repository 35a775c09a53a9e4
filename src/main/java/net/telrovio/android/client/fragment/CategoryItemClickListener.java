/*
 * Opens TitleListActivity for a tapped category, putting the entry's title under category_id and
 * its url under category_name.
 */
package net.telrovio.android.client.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.telrovio.android.client.activity.TitleListActivity;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryFragment owner;

    CategoryItemClickListener(final CategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        // Entries come from CategoryFragment's adapter, so position indexes the list last passed
        // to setEntries.
        final Intent intent = new Intent(this.owner.getActivity(), TitleListActivity.class);
        intent.putExtra("category_id", this.owner.categoryAdapter.getEntry(position).title);
        intent.putExtra("category_name", this.owner.categoryAdapter.getEntry(position).url);
        this.owner.startActivity(intent);
    }
}
