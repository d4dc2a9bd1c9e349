/*
 * Two byte fields; percentages 0 to 100 fit a signed byte, so both read back unchanged. Both start
 * at 0.
 */
package com.evbefen.iddk.android;

/** Quality of a captured iris: total score and usable area, in percent. */
public class IddkIrisQuality {
	private byte totalScore;
	private byte usableArea;

	public byte getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(byte totalScore) {
		this.totalScore = totalScore;
	}

	public byte getUsableArea() {
		return usableArea;
	}

	public void setUsableArea(byte usableArea) {
		this.usableArea = usableArea;
	}
}
