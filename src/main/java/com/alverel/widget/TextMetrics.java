package com.alverel.widget;

public final class TextMetrics {
	public float textSize;
	public float defaultTextSize = 12;
	public float ascent;
	public float descent;
	public int width;
	public int height;

	/**
	 * Restores only textSize, to 12 unless defaultTextSize was changed; other fields are kept.
	 */
	public final void reset() {
		this.textSize = this.defaultTextSize;
	}
}
