package com.evbefen.iddk.android;

/** Operation mode: 1 auto capture, 2 operator-triggered. */
public class IddkCaptureOperationMode {
	private final int value;

	public IddkCaptureOperationMode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public int intValue() {
		return value;
	}

	public byte byteValue() {
		return (byte) value;
	}
}
