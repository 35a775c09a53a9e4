package com.alverel.widget;

import java.util.List;

/**
 * Markup text with its newlines removed, and the newline indexes; the raw List does not check
 * element types.
 */
public final class ItemGroup {
	public String plainText;
	public List newlines;
}
