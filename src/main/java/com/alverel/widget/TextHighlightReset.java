/*
 * Delayed task posted by SingleLineVerText.flashHighlight; it writes back the saved highlight
 * color and redraws, which ends the flash.
 */
package com.alverel.widget;

final class TextHighlightReset implements Runnable {
	final SingleLineVerText text;
	
	TextHighlightReset(final SingleLineVerText text, final int color) {
		this.text = text;
		this.color = color;
	}
	
	private final int color;
	
	@Override
	public final void run() {
		this.text.highlightColor = this.color;
		this.text.invalidate();
	}
}
