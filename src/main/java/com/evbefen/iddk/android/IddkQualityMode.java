package com.evbefen.iddk.android;

/** Quality mode: 1 normal, 2 high, 3 very high. */
public class IddkQualityMode {
	private final int value;

	public IddkQualityMode(int value) {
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
