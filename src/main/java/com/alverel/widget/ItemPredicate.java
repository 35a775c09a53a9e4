/*
 * A test on an ImageItem together with its index that says whether the item matches.
 */
package com.alverel.widget;

public interface ItemPredicate {
	boolean test(ImageItem item, int index);
}
