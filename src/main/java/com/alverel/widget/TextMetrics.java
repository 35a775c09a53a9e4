package com.alverel.widget;

public final class TextMetrics {
	public float textSize;
	public float defaultTextSize = 12;
	public float ascent;
	public float descent;
	public int width;
	public int height;

	/**
	 * Space kept at both ends of a line, in pixels.
	 */
	public float padding = 10;
	/**
	 * Position along the current line, and the line's offset across the view.
	 */
	public float x = padding;
	public float y;
	public int start;
	public int viewHeight;
	public float lineHeight;

	/**
	 * Moves x back to the start of a line; y is left to the caller.
	 */
	public final void resetLine() {
		this.x = this.padding;
	}

	/**
	 * Restores only textSize, to 12 unless defaultTextSize was changed; other fields are kept.
	 */
	public final void reset() {
		this.textSize = this.defaultTextSize;
	}
}
