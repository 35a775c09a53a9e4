package com.alverel.widget;

/**
 * Called by TabIndicator with the new index after the tab changes.
 */
public abstract interface TabSelectListener {
	public abstract void onTabSelected(int index);
}
