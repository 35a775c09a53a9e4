package com.alverel.widget;

/**
 * Decides whether an ImageItem at the given index matches.
 */
public abstract interface ItemPredicate {
	public abstract boolean test(ImageItem mi, int index);
}
