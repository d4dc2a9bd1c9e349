package com.evbefen.iddk.android;

/** Capture mode: 1 frame-based, 2 time-based. */
public class IddkCaptureMode {
	private final int value;

	public IddkCaptureMode(int value) {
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
