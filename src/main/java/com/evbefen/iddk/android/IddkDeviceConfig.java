/*
 * Plain mutable bag of the camera's settings with one getter and setter per field; nothing is
 * checked here, and every field is zero, false or null until set or filled by a read.
 */
package com.evbefen.iddk.android;

/** The camera's own settings, read by getDeviceConfig and written by setDeviceConfig. */
public class IddkDeviceConfig {
	/**
	 * Byte fields hold small codes; a code above 127 reads back negative, e.g. one cast from 200
	 * comes back as -56.
	 */
	private byte encryptionMode;
	private boolean enableDeduplication;
	/**
	 * Thresholds are floats passed through as given; no range is enforced.
	 */
	private float deduplicationThreshold;
	private float authenThreshold;
	private boolean superviseEnrollment;
	private boolean dataClosure;
	/**
	 * enableStream and the three stream fields are independent here; setting scale or format does
	 * not turn streaming on.
	 */
	private boolean enableStream;
	private byte streamScale;
	private byte streamFormat;
	private byte compressionQuality;
	/**
	 * baudrate is an int, while flowControl is a byte code, unlike the boolean in IddkConfig.
	 */
	private int baudrate;
	private byte flowControl;
	private boolean checkImageMargin;
	/**
	 * Plain floats, with no check that they are positive.
	 */
	private float leftRightRatio;
	private float topBottomRatio;
	private boolean enableDeepsleepInterrupt;
	private byte sleepMode;
	/**
	 * sleepTimeout is an int and sleepMode a byte code; neither is checked.
	 */
	private int sleepTimeout;
	/**
	 * Stored by reference, so later changes to the passed array show through the getter.
	 */
	private byte[] reservedData;

	public byte getEncryptionMode() { return encryptionMode; }
	public void setEncryptionMode(byte value) { encryptionMode = value; }
	public boolean isEnableDeduplication() { return enableDeduplication; }
	public void setEnableDeduplication(boolean value) { enableDeduplication = value; }
	public float getDeduplicationThreshold() { return deduplicationThreshold; }
	public void setDeduplicationThreshold(float value) { deduplicationThreshold = value; }
	public float getAuthenThreshold() { return authenThreshold; }
	public void setAuthenThreshold(float value) { authenThreshold = value; }
	/**
	 * The getter and setter names differ (isSupervisedEnrollment, setSuperviseEnrollment), so
	 * search for both when renaming.
	 */
	public boolean isSupervisedEnrollment() { return superviseEnrollment; }
	public void setSuperviseEnrollment(boolean value) { superviseEnrollment = value; }
	public boolean isDataClosure() { return dataClosure; }
	public void setDataClosure(boolean value) { dataClosure = value; }
	public boolean isEnableStream() { return enableStream; }
	public void setEnableStream(boolean value) { enableStream = value; }
	public byte getStreamScale() { return streamScale; }
	public void setStreamScale(byte value) { streamScale = value; }
	public byte getStreamFormat() { return streamFormat; }
	public void setStreamFormat(byte value) { streamFormat = value; }
	public byte getCompressionQuality() { return compressionQuality; }
	public void setCompressionQuality(byte value) { compressionQuality = value; }
	public int getBaudrate() { return baudrate; }
	public void setBaudrate(int value) { baudrate = value; }
	public byte getFlowControl() { return flowControl; }
	public void setFlowControl(byte value) { flowControl = value; }
	public boolean isCheckImageMargin() { return checkImageMargin; }
	public void setCheckImageMargin(boolean value) { checkImageMargin = value; }
	public float getLeftRightRatio() { return leftRightRatio; }
	public void setLeftRightRatio(float value) { leftRightRatio = value; }
	public float getTopBottomRatio() { return topBottomRatio; }
	public void setTopBottomRatio(float value) { topBottomRatio = value; }
	public boolean isEnableDeepsleepInterrupt() { return enableDeepsleepInterrupt; }
	public void setEnableDeepsleepInterrupt(boolean value) { enableDeepsleepInterrupt = value; }
	public byte getSleepMode() { return sleepMode; }
	public void setSleepMode(byte value) { sleepMode = value; }
	public int getSleepTimeout() { return sleepTimeout; }
	public void setSleepTimeout(int value) { sleepTimeout = value; }
	public byte[] getReservedData() { return reservedData; }
	public void setReservedData(byte[] value) { reservedData = value; }
}
