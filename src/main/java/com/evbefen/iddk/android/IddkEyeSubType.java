package com.evbefen.iddk.android;

/** Eye: 0 unknown, 1 right, 2 left, 3 both. */
public class IddkEyeSubType {
	private final int value;

	public IddkEyeSubType(int value) {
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
