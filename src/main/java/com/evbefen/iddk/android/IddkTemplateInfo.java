/*
 * Mutable record that a template read fills in; all fields are 0 until set.
 */
package com.evbefen.iddk.android;

/** What a template holds: its versions and how many irises of each side. */
public class IddkTemplateInfo {
	private int templateVersion;
	private int creatorVersion;
	/**
	 * Counts are signed bytes, so any count above 127 would read back negative.
	 */
	private byte leftIrisCount;
	private byte rightIrisCount;
	private byte unknownIrisCount;
	/**
	 * Stored on its own rather than summed from the three side counts, so it can disagree with
	 * them if set separately.
	 */
	private byte totalIrisCount;

	public int getTemplateVersion() { return templateVersion; }
	public void setTemplateVersion(int value) { templateVersion = value; }
	public int getCreatorVersion() { return creatorVersion; }
	public void setCreatorVersion(int value) { creatorVersion = value; }
	public byte getLeftIrisCount() { return leftIrisCount; }
	public void setLeftIrisCount(byte value) { leftIrisCount = value; }
	public byte getRightIrisCount() { return rightIrisCount; }
	public void setRightIrisCount(byte value) { rightIrisCount = value; }
	public byte getUnknownIrisCount() { return unknownIrisCount; }
	public void setUnknownIrisCount(byte value) { unknownIrisCount = value; }
	public byte getTotalIrisCount() { return totalIrisCount; }
	public void setTotalIrisCount(byte value) { totalIrisCount = value; }
}
