/*
 * Callback that receives the new index each time TabIndicator moves to a different tab.
 */
package com.alverel.widget;

public interface TabSelectListener {
	void onTabSelected(int index);
}
