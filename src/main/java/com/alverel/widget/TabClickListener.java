/*
 * Click handler for one ScrollTab tab that asks the tab bar to select the index fixed at
 * construction.
 */
package com.alverel.widget;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
	final ScrollTab scrollTab;

	TabClickListener(final ScrollTab tab, final int index) {
		this.scrollTab = tab;
		this.index = index;
	}

	int index;

	@Override
	public final void onClick(final View view) {

		this.scrollTab.tabBar.selectTab(this.index);
	}
}
