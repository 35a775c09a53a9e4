package com.alverel.widget;

import java.util.List;

/**
 * A titled list of items; the raw List does not check element types.
 */
public final class ItemGroup {
	public String title;
	public List items;
}
