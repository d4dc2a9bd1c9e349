/*
 * Mutable record that a device read fills in; fields are null or zero until then.
 */
package com.evbefen.iddk.android;

/** What getDeviceInfo reads of the camera. */
public class IddkDeviceInfo {
	/**
	 * Final and created once: setProductId changes this object, so a reference got from
	 * getProductId sees every later set.
	 */
	private final IddkInteger productId = new IddkInteger();
	private String productName;
	private int propertyFlag;
	private String serialNumber;
	private int deviceTypeID;
	private int kernelVersion;
	private int kernelRevision;
	/**
	 * deviceFeatures and propertyFlag are kept as raw ints; no bits are decoded here.
	 */
	private int deviceFeatures;

	/**
	 * Returns the live holder, not a copy; changing it through setValue changes this record.
	 */
	public IddkInteger getProductId() { return productId; }
	public void setProductId(int value) { productId.setValue(value); }
	public String getProductName() { return productName; }
	public void setProductName(String value) { productName = value; }
	public int getPropertyFlag() { return propertyFlag; }
	public void setPropertyFlag(int value) { propertyFlag = value; }
	public String getSerialNumber() { return serialNumber; }
	public void setSerialNumber(String value) { serialNumber = value; }
	public int getDeviceTypeID() { return deviceTypeID; }
	public void setDeviceTypeID(int value) { deviceTypeID = value; }
	public int getKernelVersion() { return kernelVersion; }
	public void setKernelVersion(int value) { kernelVersion = value; }
	public int getKernelRevision() { return kernelRevision; }
	public void setKernelRevision(int value) { kernelRevision = value; }
	public int getDeviceFeatures() { return deviceFeatures; }
	public void setDeviceFeatures(int value) { deviceFeatures = value; }
}
